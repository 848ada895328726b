/*
 * Keeps a content index in SQLite: a table of topics, figures and images, a backup copy of it, a
 * recent-topics list and a table of analytics events. Every public method is synchronized on the
 * helper and opens the database through SQLiteOpenHelper, and most close it before returning, so
 * each call stands on its own. Search fills a scratch table, tempTable2, from a ranked UNION over
 * name, synonym, keyword and sub-topic matches, and the filtered search reads that table back
 * after running the plain search. Bulk loads go through insertSearchContent in one transaction,
 * while backData and restoreData copy the content table to and from tempTable.
 */
package com.mivonia.veterinary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivonia.veterinary.model.RecentTopic;
import com.mivonia.veterinary.model.SearchContentResponse;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper  {
	private static String DATABASE_NAME = "MSDFRProfessionalDB";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade when it opens a database file created
	 * under a lower version.
	 */
	private static int DATABASE_VERSION = 2;
	private static String TABLE_NAME = "TblContent";
	/**
	 * Backup table with the same columns, in the same order, as TblContent; backData and
	 * restoreData copy rows with select *, which only lines up because the two column lists match.
	 */
	private static String TEMP_TABLE_NAME = "tempTable";
	private static String EVENT_TABLE_NAME = "AnalyticsEvent";
	private static String RECENT_TOPIC_TABLE_NAME = "RecentTopic";

	/**
	 * Auto-increment key of RecentTopic; getRecentTopicData reads it back as column 0.
	 */
	private static String PRIMARY_KEY_ID = "PRIMARY_KEY_ID";

	private static final String TOPIC_NAME ="TOPIC_NAME";
	private static final String TOPIC_ID ="TOPIC_ID";
	private static String TYPE = "TYPE";
	private static String SORTINDEX = "SORTINDEX";
	private static final String SECTION_NAME ="SECTION_NAME";
	private static final String SECTION_ID ="SECTION_ID";
	private static final String CHAPTER_NAME ="CHAPTER_NAME";
	private static final String CHAPTER_ID ="CHAPTER_ID";
	private static final String TOPIC_URL ="TOPIC_URL";
	private static final String SYNONYMS ="SYNONYMS";
	private static final String KEYWORDS ="KEYWORDS";
	private static final String SUB_TOPIC_NAME ="SUB_TOPIC_NAME";
	private static final String SUB_TOPIC_ANCHOR ="SUB_TOPIC_ANCHOR";
	private static final String FIGURE_COPYRIGHT ="FIGURE_COPYRIGHT";
	private static final String FIGURE_DESCRIPTION ="FIGURE_DESCRIPTION";
	private static final String RELATED_TOPIC_NAME ="RELATED_TOPIC_NAME";
	private static final String RELATED_TOPIC_ID ="RELATED_TOPIC_ID";
	/**
	 * Column used only in tempTable2; the search fills that table by position from Min(Prority),
	 * so the alias spelling inside the query does not have to match this name.
	 */
	private static String PRIORTY = "PRIORTY";
	/**
	 * Last column of TblContent and tempTable; each search branch matches every word against it,
	 * but setValues stops at column 16 and never reads it back.
	 */
	private static final String INT_KEYWORD_MATCH ="INT_KEYWORD_MATCH";

	private static String EVENT_NAME = "EVENT__NAME";
	private static String EVENT_PARAM_TITLE = "EVENT_PARAM_TITLE";
	private static String EVENT_PARAM_TYPE = "EVENT_PARAM_TYPE";
	private static String EVENT_PARAM_ID = "EVENT_PARAM_ID";

	/**
	 * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}


    @Override
	public void onCreate(SQLiteDatabase db) {
		// Column order is relied on: setValues reads columns 0 to 16 by position, and backData and
		// restoreData copy with select *, so a new column must go at the end here and in tempTable
		// alike.
		String CREATE_TABLE ="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(TOPIC_NAME VARCHAR, TOPIC_ID VARCHAR, " +TYPE+
				" VARCHAR, "+SORTINDEX+" VARCHAR, SECTION_NAME VARCHAR, SECTION_ID VARCHAR, CHAPTER_NAME VARCHAR, CHAPTER_ID VARCHAR," +
                " TOPIC_URL VARCHAR, SYNONYMS VARCHAR, KEYWORDS VARCHAR, SUB_TOPIC_NAME VARCHAR, SUB_TOPIC_ANCHOR VARCHAR, " +
                "FIGURE_COPYRIGHT VARCHAR, FIGURE_DESCRIPTION VARCHAR," +
                " RELATED_TOPIC_NAME VARCHAR, RELATED_TOPIC_ID VARCHAR, INT_KEYWORD_MATCH VARCHAR )";


		String CREATE_TABLE_TEMP_TABLE ="CREATE TABLE IF NOT EXISTS "+TEMP_TABLE_NAME+"(TOPIC_NAME VARCHAR, TOPIC_ID VARCHAR, "
				+TYPE+" VARCHAR, "+SORTINDEX+" VARCHAR, SECTION_NAME VARCHAR, SECTION_ID VARCHAR, CHAPTER_NAME VARCHAR, CHAPTER_ID VARCHAR," +
                " TOPIC_URL VARCHAR, SYNONYMS VARCHAR, KEYWORDS VARCHAR, SUB_TOPIC_NAME VARCHAR, SUB_TOPIC_ANCHOR VARCHAR, " +
                "FIGURE_COPYRIGHT VARCHAR, FIGURE_DESCRIPTION VARCHAR," +
                " RELATED_TOPIC_NAME VARCHAR, RELATED_TOPIC_ID VARCHAR, INT_KEYWORD_MATCH VARCHAR )";

		// PRIMARY_KEY_ID is filled by AUTOINCREMENT, so insertIntoRecentTopic supplies only the
		// four text columns.
		String recent_Query = "CREATE TABLE IF NOT EXISTS " + RECENT_TOPIC_TABLE_NAME
				+ "(" + PRIMARY_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1,TOPIC_NAME VARCHAR, TOPIC_ID VARCHAR, SECTION_NAME VARCHAR, " +
                "CHAPTER_NAME VARCHAR )";

		
		db.execSQL(CREATE_TABLE);
		db.execSQL(CREATE_TABLE_TEMP_TABLE);
		db.execSQL(recent_Query);
		// getAnalyticDatas reads these four columns by position.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + EVENT_TABLE_NAME + "(" + EVENT_NAME + " VARCHAR, " + EVENT_PARAM_TITLE
				+ " VARCHAR, " + EVENT_PARAM_TYPE + " VARCHAR, " + EVENT_PARAM_ID + " VARCHAR )");



	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Nothing is dropped, so existing rows survive an upgrade; this statement and every
		// statement in onCreate use IF NOT EXISTS, so calling onCreate afterwards only adds the
		// tables an older file lacks.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RECENT_TOPIC_TABLE_NAME
				+ "(" + PRIMARY_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1,TOPIC_NAME VARCHAR, TOPIC_ID VARCHAR, SECTION_NAME VARCHAR, " +
                "CHAPTER_NAME VARCHAR )");

		onCreate(db);
	}


	
	// Returns true if inserting the content failed.
	public synchronized boolean insertSearchContent(List<SearchContentResponse> response )
	{
		boolean hasFailed = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// All rows share one transaction: if any insertOrThrow fails, setTransactionSuccessful
			// is skipped and endTransaction rolls back the whole batch, so the table never holds
			// part of a list. An empty list commits nothing and returns false.
			db.beginTransaction();
			for(SearchContentResponse searchContentResponse1 : response) {
				ContentValues initialValue = new ContentValues();
				initialValue.put(TOPIC_NAME, searchContentResponse1.getTopicTitle());
				initialValue.put(TOPIC_ID, searchContentResponse1.getTopicId());
				initialValue.put(TYPE, searchContentResponse1.getContentType());
				initialValue.put(SORTINDEX, searchContentResponse1.getSortIndex());
				initialValue.put(SECTION_NAME, searchContentResponse1.getSectionTitle());
				initialValue.put(SECTION_ID, searchContentResponse1.getSectionId());
				initialValue.put(CHAPTER_NAME, searchContentResponse1.getChapterTitle());
				initialValue.put(CHAPTER_ID, searchContentResponse1.getChapterId());
				initialValue.put(TOPIC_URL, searchContentResponse1.getTopicUrl());
				initialValue.put(SYNONYMS, searchContentResponse1.getSynonyms());
				initialValue.put(KEYWORDS, searchContentResponse1.getKeywords());
				initialValue.put(SUB_TOPIC_NAME, searchContentResponse1.getSubTopicTitle());
				initialValue.put(SUB_TOPIC_ANCHOR, searchContentResponse1.getSubTopicAnchor());
				initialValue.put(FIGURE_COPYRIGHT, searchContentResponse1.getFigureCopyRight());
				initialValue.put(FIGURE_DESCRIPTION, searchContentResponse1.getFigureDescription());
				initialValue.put(RELATED_TOPIC_NAME, searchContentResponse1.getRelatedTopicTitle());
				initialValue.put(RELATED_TOPIC_ID, searchContentResponse1.getRelatedTopicId());
				initialValue.put(INT_KEYWORD_MATCH, searchContentResponse1.getIntKeywordMatch());
				db.insertOrThrow(TABLE_NAME , null, initialValue);
			}
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{

			hasFailed = true;
			Log.w("Exception", e);
		}
		finally
		{
			db.endTransaction();
			// Closing here means the next call on the helper opens the database again.
			db.close();

		}
		return hasFailed;
	}

	public synchronized void insertIntoTable(String topicName, String topicId, String type, String sortIndex, String sectionName, String sectionId,
                                             String chapterName, String chapterId, String topicUrl, String synonyms, String keywords,
                                             String subtopicName, String subTopicAnchor, String figureCopyrights, String figureDescrip,
                                             String relatedTopicName, String relatedTopicId, String intKeywordMatch)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values2 = new ContentValues();
		values2.put(TOPIC_NAME, topicName);
		values2.put(TOPIC_ID, topicId);
		values2.put(TYPE, type);
		values2.put(SORTINDEX, sortIndex);
		values2.put(SECTION_NAME, sectionName);
		values2.put(SECTION_ID, sectionId);
		values2.put(CHAPTER_NAME, chapterName);
		values2.put(CHAPTER_ID, chapterId);
		values2.put(TOPIC_URL, topicUrl);
		values2.put(SYNONYMS, synonyms);
		values2.put(KEYWORDS, keywords);
		values2.put(SUB_TOPIC_NAME, subtopicName);
		values2.put(SUB_TOPIC_ANCHOR, subTopicAnchor);
		values2.put(FIGURE_COPYRIGHT, figureCopyrights);
		values2.put(FIGURE_DESCRIPTION, figureDescrip);
		values2.put(RELATED_TOPIC_NAME, relatedTopicName);
		values2.put(RELATED_TOPIC_ID, relatedTopicId);
		values2.put(INT_KEYWORD_MATCH, intKeywordMatch);
		// TblContent has no key or unique column, so no conflict can arise and a repeated row is
		// stored again rather than skipped.
		db.insertWithOnConflict(TABLE_NAME, null,
				values2, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}

	public synchronized void backData()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// Clearing first makes tempTable an exact copy of TblContent rather than an accumulation
		// of earlier backups.
		db.execSQL("DELETE FROM "+TEMP_TABLE_NAME+" ;");
		db.execSQL("insert into "+TEMP_TABLE_NAME+" select * from "+TABLE_NAME);
	}
	public synchronized void restoreData()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// Rows are appended to whatever TblContent still holds, so restoring over a non-empty
		// table duplicates rows; clearing tempTable afterwards means a second restore adds
		// nothing.
		db.execSQL("insert into "+TABLE_NAME+" select * from "+TEMP_TABLE_NAME);
		db.execSQL("DELETE FROM "+TEMP_TABLE_NAME+" ;");
	}


	
	public synchronized void deleteTable() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("DELETE FROM "+TABLE_NAME+" ;");
	}
	
public synchronized void deleteAllType(String type) throws SQLException 
	 {		
		SQLiteDatabase db = this.getWritableDatabase();
		// The type is bound as a parameter and must match exactly; rows of every other type are
		// kept.
		db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + TYPE + " =?",new String[] {type});
		db.close();		
	}
			
	public synchronized DbData getSingleData(String title) throws SQLException 
	{
		SQLiteDatabase db = this.getReadableDatabase();
		title = title.trim();
		title = title.replaceAll("'","\'");
		// Only rows typed 'Veterinary Content' whose name equals the trimmed title match. With no
		// match, setValues returns a DbData with its fields unset rather than null.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + TOPIC_NAME + "= ? AND " + TYPE + "=?",new String[] {title,"Veterinary Content"});
		DbData data = setValues(cursor);
		cursor.close();
		db.close();
		return data;

	}


	// Fills tempTable2 with the topics matching every word, ranked by where the match was found.
	public synchronized ArrayList<DbData> getSearchedData(String string) {

		String InTopicName = "",InSynonyms = "",InKeywords="",InSubtopicName="",InTopicName2 = "";

		// Splits on each single whitespace character, so "heart  worm" with two spaces yields an
		// empty middle word, whose pattern '%%' matches any non-null value and so narrows nothing.
		String[] words = string.split("\\s");
		int i=0;
		for(String word: words)
		{
			if(i>0)
			{
				InTopicName +=" and ";
				InTopicName2 +=" and ";
				InSynonyms +=" and ";
				InKeywords +=" and ";
				InSubtopicName +=" and ";


			}
			// Quotes are doubled so the word stays inside the SQL string literal.
			String escapedWord = word.replace("'", "''");
			// Every word must match (words are joined with "and"), either in INT_KEYWORD_MATCH or
			// in the branch's own column; for "heart worm" this gives ( INT_KEYWORD_MATCH like
			// '%heart%' or TOPIC_NAME like '%heart%' ) and ( ... '%worm%' ... ).
			InTopicName += "( "+INT_KEYWORD_MATCH +" like '%"+escapedWord+"%' or "+TOPIC_NAME +" like '%"+escapedWord+"%' ) ";
			InTopicName2 += "( "+INT_KEYWORD_MATCH +" like '%"+escapedWord+"%' or "+TOPIC_NAME +" like '%"+escapedWord+"%' ) ";
			InSynonyms += "( "+INT_KEYWORD_MATCH +" like '%"+escapedWord+"%' or "+SYNONYMS +" like '%"+escapedWord+"%' ) ";
			InKeywords += "( "+INT_KEYWORD_MATCH +" like '%"+escapedWord+"%' or "+KEYWORDS +" like '%"+escapedWord+"%' ) ";
			InSubtopicName += "( "+INT_KEYWORD_MATCH +" like '%"+escapedWord+"%' or "+SUB_TOPIC_NAME +" like '%"+escapedWord+"%' ) ";

			i++;


		}

		ArrayList<DbData> dbDatas = new ArrayList<DbData>();
		SQLiteDatabase db = this.getReadableDatabase();
		// tempTable2 is dropped and rebuilt on every search, including the one that
		// getSearchedDataWithFilter runs before filtering.
		db.execSQL("DROP TABLE IF EXISTS tempTable2;");
		// Positions in this table are what both readers use: 0 name, 1 id, 2 type, 3 url, 4
		// priority, 5 sort index.
		db.execSQL("CREATE TABLE tempTable2(TOPIC_NAME VARCHAR, TOPIC_ID VARCHAR, "+TYPE+" VARCHAR," +
                " TOPIC_URL VARCHAR, "+PRIORTY+ " VARCHAR, "+SORTINDEX+" INTEGER )");
		// Four branches tag their matches with a rank: 1 for topic name (skipping sort indexes 10
		// and 11), 2 for synonyms (skipping 1), 10 for keywords (skipping 1 and 2), 11 for
		// sub-topic name (skipping 1 and 10). The outer GROUP BY collapses a topic found by
		// several branches into one row with the lowest rank and sort index, so a topic matched by
		// name and by keyword keeps rank 1. Ordering by SortIndex+0 sorts numerically, placing "2"
		// before "10", where text order would put "10" first.
		db.execSQL("insert into tempTable2 SELECT " +
				"TOPIC_NAME,TOPIC_ID,TYPE,TOPIC_URL,Min(Prority) PRIORTY,Min(SortIndex) SORTINDEX from " +
				"(SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,1 as Prority,SortIndex from "+TABLE_NAME +
				" where  "+InTopicName+"   and SORTINDEX != 10 and SORTINDEX != 11 " +
				"Group by Topic_Name,Type " +
				"union " +
				"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,2 as Prority,SortIndex from "+TABLE_NAME +
				" where  "+InSynonyms+" " +
				" and SORTINDEX !=1  Group by Topic_Name,Type " +
				"union " +
				"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,10 as Prority,SortIndex from "+TABLE_NAME +
				" where  "+InKeywords+" " +
				" and SORTINDEX != 2 and SORTINDEX != 1 " +
				" GROUP BY TOPIC_NAME,TYPE " +
				"union " +
				"SELECT Topic_Name,Topic_ID,Type,TOPIC_URL,11 as Prority,SortIndex from "+TABLE_NAME +
				" where  "+InSubtopicName+" " +
				"and SORTINDEX != 10 and SORTINDEX != 1 " +
				" GROUP BY TOPIC_NAME,TYPE ) " +
				"Group by Topic_Name,Topic_Id,Type Order by SortIndex+0,Topic_Name");

		// Rows are read in the order they were inserted above; the priority column is not read.
		Cursor cursor = db.rawQuery("select * from tempTable2 ",null);
		if (cursor.moveToFirst()) {

			do {

				DbData data = new DbData();
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setTopicUrl(cursor.getString(3));
				dbDatas.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return dbDatas;



	}


	/**
	 * Runs the search for the query first, so tempTable2 holds this query's rows, then keeps
	 * those whose Type matches the filter.
	 */
	public synchronized ArrayList<DbData> getSearchedDataWithFilter(String string, String filterString) {

		// Rebuilds tempTable2 for this query; the list it returns is discarded because only the
		// table is needed.
		getSearchedData(string);
		ArrayList<DbData> dbDatas = new ArrayList<DbData>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The filter is a substring match on Type, so "Figures" also keeps a type such as
		// "Veterinary Figures"; an empty filter keeps every row with a non-null type.
		Cursor cursor = db.rawQuery("select * from tempTable2 Where Type like ?", new String[]{"%" + filterString + "%"});
		if (cursor.moveToFirst()) {

			do {

				DbData data = new DbData();
				data.setTopicName(cursor.getString(0));
				data.setTopicId(cursor.getString(1));
				data.setType(cursor.getString(2));
				data.setTopicUrl(cursor.getString(3));
				// Column 5 is the sort index stored in tempTable2, which the unfiltered search
				// does not copy into its results.
				data.setSortIndex(cursor.getString(5));
				dbDatas.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return dbDatas;

	}

	public synchronized DbData getSingleDataWithFigureTitle(String title) throws SQLException
	{
		SQLiteDatabase db = this.getReadableDatabase();
		title = title.trim();
		title = title.replaceAll("\'","'");
		// LIKE with no wildcard in the title acts as an equality test that ignores ASCII case, so
		// "Heart" finds "heart"; the type only has to contain Figures or Images.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + TOPIC_NAME + " like ? AND ( " + TYPE + " like ? OR "+
                TYPE + " like ? )", new String[]{title, "%Figures%", "%Images%"});
		DbData data = setValues(cursor);
		cursor.close();
		db.close();
		return data;
	}



	

	public synchronized DbData getSingleDataWithTopicID(String topicId) throws SQLException
	{
		SQLiteDatabase db = this.getReadableDatabase();
		topicId = topicId.trim();
		topicId = topicId.replaceAll("'","\'");
		// Same lookup as getSingleData but keyed on topic id; the type literal is written inline
		// instead of bound.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + TOPIC_ID + "= ? AND "+TYPE+" = 'Veterinary Content'",new String[] {topicId});
		DbData data = setValues(cursor);
		cursor.close();
		db.close();
		return data;
    }
    
    private DbData setValues(Cursor cursor)
    {
        DbData data = new DbData();
        // Each row overwrites the same DbData, so when several rows match, the fields come from
        // the last row the cursor returns; with none, the fields stay unset.
        if (cursor.moveToFirst()) {
            do {
                data.setTopicName(cursor.getString(0));
                data.setTopicId(cursor.getString(1));
                data.setType(cursor.getString(2));
                data.setSortIndex(cursor.getString(3));
                data.setSectionName(cursor.getString(4));
                data.setSectionId(cursor.getString(5));
                data.setChapterName(cursor.getString(6));
                data.setChapterId(cursor.getString(7));
                data.setTopicUrl(cursor.getString(8));
                data.setSynonyms(cursor.getString(9));
                data.setKeywords(cursor.getString(10));
                data.setSubtopicName(cursor.getString(11));
                data.setSubtopicAnchor(cursor.getString(12));
                data.setFiguresCopyright(cursor.getString(13));
                data.setFiguresDescription(cursor.getString(14));
                data.setRelatedTopicName(cursor.getString(15));
                data.setRelatedTopicId(cursor.getString(16));

            } while (cursor.moveToNext());
        }
        // The cursor is closed here, and the callers close it again after this returns.
        cursor.close();
        return data;

    }
	public synchronized void insertEvent(AnalyticsData eventData)
	{


		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// A failed insert is logged and swallowed, so the caller gets no sign that the event
			// was lost.
			db.beginTransaction();
			ContentValues initialValue = new ContentValues();

			initialValue.put(EVENT_NAME, eventData.getEventName());
			initialValue.put(EVENT_PARAM_TITLE, eventData.getEventParamTitle());
			initialValue.put(EVENT_PARAM_TYPE, eventData.getEventParamType());
			initialValue.put(EVENT_PARAM_ID, eventData.getEventParamId());
			db.insertOrThrow(EVENT_TABLE_NAME , null, initialValue);

			db.setTransactionSuccessful();

		}
		catch (Exception e)
		{

			Log.w("Exception", e);
		}
		finally
		{
			db.endTransaction();
			db.close();

		}

	}

	public synchronized ArrayList<AnalyticsData> getAnalyticDatas()
	{
		ArrayList<AnalyticsData> analyticsDatas=new ArrayList<>();

		// Returns every stored event in table order; rows stay until deleteEventTable clears them.
		String selectQuery = "SELECT * FROM " + EVENT_TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor.moveToFirst())
		{
			do{
				AnalyticsData analyticsData=new AnalyticsData();
				analyticsData.setEventName(cursor.getString(0));
				analyticsData.setEventParamTitle(cursor.getString(1));
				analyticsData.setEventParamType(cursor.getString(2));
				analyticsData.setEventParamId(cursor.getString(3));
				analyticsDatas.add(analyticsData);
			}
			while (cursor.moveToNext());

		}

		cursor.close();
		db.close();
		return analyticsDatas;
	}


	public synchronized void deleteEventTable() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Removes every event row but keeps the table, and leaves the database open.
		db.execSQL("DELETE FROM "+EVENT_TABLE_NAME+" ;");
	}


	public synchronized void insertIntoRecentTopic(RecentTopic recentTopic) {


		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Unlike insertSearchContent, a failure here is only logged and nothing is returned to
			// the caller.
			db.beginTransaction();
			ContentValues initialValue = new ContentValues();

			initialValue.put(TOPIC_NAME, recentTopic.getTopicName());
			initialValue.put(TOPIC_ID, recentTopic.getTopicID());
			initialValue.put(SECTION_NAME, recentTopic.getSectionName());
			initialValue.put(CHAPTER_NAME, recentTopic.getChapterName());
			db.insertOrThrow(RECENT_TOPIC_TABLE_NAME , null, initialValue);

			db.setTransactionSuccessful();

		}
		catch (Exception e)
		{

			Log.w("Exception", e);
		}
		finally
		{
			db.endTransaction();
			db.close();

		}

	}

	public synchronized ArrayList<RecentTopic> getRecentTopicData() {

		ArrayList<RecentTopic> recentTopicArrayList=new ArrayList<>();

		// No ORDER BY is given, so the list follows the table's row order, not a sort on
		// PRIMARY_KEY_ID.
		String selectQuery = "SELECT * FROM " + RECENT_TOPIC_TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor.moveToFirst())
		{
			do{
				RecentTopic recentTopic= new RecentTopic();
				// The integer key is read as a string, so RecentTopic gets it in text form.
				recentTopic.setOrder_Key(cursor.getString(0));
				recentTopic.setTopicName(cursor.getString(1));
				recentTopic.setTopicID(cursor.getString(2));
				recentTopic.setSectionName(cursor.getString(3));
				recentTopic.setChapterName(cursor.getString(4));
				recentTopicArrayList.add(recentTopic);
			}
			while (cursor.moveToNext());

		}

		cursor.close();
		db.close();
		return recentTopicArrayList;


	}

	public synchronized void deleteRecentLIst() {

		SQLiteDatabase db2 = this.getWritableDatabase();
		// A null where clause deletes every row; the AUTOINCREMENT counter is not reset, so new
		// rows keep counting up.
		db2.delete(RECENT_TOPIC_TABLE_NAME, null, null);
		db2.close();
	}

	public synchronized ArrayList<String> getTopicNames() {
		ArrayList<String> stringArrayList=new ArrayList<>();
		// Column 0 is TOPIC_NAME, and every row is returned, so a name stored under several types
		// or sub-topics appears once per row.
		String selectQuery = "SELECT * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor.moveToFirst())
		{
			do{
                stringArrayList.add(cursor.getString(0));
			}
			while (cursor.moveToNext());

		}
		cursor.close();
		db.close();
		return  stringArrayList;
	}
}
