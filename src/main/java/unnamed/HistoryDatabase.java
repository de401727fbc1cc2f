/*
 * Keeps a SQLite History table of keyed entries, each with a title, timestamp, type and content.
 * insertHistory stores content through ContentCodec.encode, and findByKey returns it through
 * ContentCodec.decode. findByType lists only keys and titles, newest first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper
{
  public HistoryDatabase(Context pContext, String pDatabaseName, SQLiteDatabase.CursorFactory pFactory, int pVersion)
  {
    super(pContext, pDatabaseName, pFactory, pVersion);
  }

  @Override
  public void onCreate(SQLiteDatabase pDatabase)
  {
    // key is the primary key, so a second insert with the same key is rejected. time is the sort
    // column for both finders, and the type index serves findByType.
    pDatabase.execSQL("CREATE TABLE History (key VARCHAR(32) PRIMARY KEY,title TEXT,time BigInt,type NVARCHAR(20),content TEXT)");
    pDatabase.execSQL("CREATE INDEX IF NOT EXISTS type_idx ON History (type);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion)
  {
    // Any version change drops all stored history and rebuilds an empty table.
    pDatabase.execSQL("DROP TABLE IF EXISTS History");
    onCreate(pDatabase);
  }

  /**
   * Returns the new row id. SQLiteDatabase.insert gives -1 when the row is rejected, such as on a
   * duplicate key, and 0 is returned if an exception is thrown.
   */
  public long insertHistory(String pKey, String pTitle, long pTime, String pType, String pContent)
  {
    long val = 0L;
    try {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("key", pKey);
      values.put("title", pTitle);
      values.put("time", Long.valueOf(pTime));
      values.put("type", pType);
      values.put("content", ContentCodec.encode(pContent));
      val = db.insert("History", null, values);
    }
    catch (Exception e) {
    }
    return val;
  }

  /**
   * Returns a list of String[] {key, title, decoded content, type}; content comes before type,
   * unlike the column order. Since key is unique, the list holds at most one row, and errors give
   * an empty list.
   */
  public ArrayList findByKey(String pKey)
  {
    ArrayList result = new ArrayList();

    try {
      SQLiteDatabase db = getReadableDatabase();

      String[] projection = { "key", "title", "type", "content" };

      String selection = "key = ?";
      String[] selectionArgs = { pKey };

      String sortOrder = "time DESC";

      Cursor cursor = db.query("History", projection, selection, selectionArgs, null, null, sortOrder);

      while (cursor.moveToNext()) {
        String itemKey = cursor.getString(cursor.getColumnIndexOrThrow("key"));
        String itemTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String itemType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        String itemContent = cursor.getString(cursor.getColumnIndexOrThrow("content")); result.add(new String[] { itemKey, itemTitle, ContentCodec.decode(itemContent), itemType }); }

      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns only {key, title} pairs for the given type, newest first by time and capped at 1000
   * rows.
   */
  public ArrayList findByType(String pType)
  {
    ArrayList result = new ArrayList();
    try {
      SQLiteDatabase db = getReadableDatabase();

      String[] projection = { "key", "title", "type", "content" };

      String selection = "type = ?";
      String[] selectionArgs = { pType };

      String sortOrder = "time DESC";
      String limit = "1000";

      Cursor cursor = db.query("History", projection, selection, selectionArgs, null, null, sortOrder, limit);

      while (cursor.moveToNext()) {
        String itemKey = cursor.getString(cursor.getColumnIndexOrThrow("key"));
        String itemTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String itemType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        String itemContent = cursor.getString(cursor.getColumnIndexOrThrow("content")); result.add(new String[] { itemKey, itemTitle }); }

      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
