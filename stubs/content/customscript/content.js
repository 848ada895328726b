// Applies the app's settings to a content page: Appdetail.js gives appDetail ("Full" or "Min")
// and ThemeStatus ("Dark" or ""), videodetail.js gives downloadedVideos (names of saved videos).
document.addEventListener('DOMContentLoaded', function () {
    if (typeof ThemeStatus !== 'undefined' && ThemeStatus === 'Dark') {
        document.body.style.background = '#121212';
        document.body.style.color = '#e0e0e0';
    }
    // Without images on the device the pictures come from the web.
    if (typeof appDetail !== 'undefined' && appDetail === 'Min') {
        document.querySelectorAll('img[data-online]').forEach(function (img) {
            img.src = img.getAttribute('data-online');
        });
    }
    if (typeof downloadedVideos !== 'undefined') {
        document.querySelectorAll('a[data-video]').forEach(function (link) {
            if (downloadedVideos.indexOf(link.getAttribute('data-video')) >= 0) {
                link.textContent += ' (saved on this device)';
            }
        });
    }
});
