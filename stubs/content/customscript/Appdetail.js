var appDetail = "Full"
