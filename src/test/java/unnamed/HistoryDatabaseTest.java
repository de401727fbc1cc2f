package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest
{
  @Test
  public void storesAndFindsHistory() {
    HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication(), "history.db", null, 1);
    assertTrue(db.insertHistory("k1", "sách", 100L, "word", "书 (shū): sách, quyển sách") > 0);
    assertTrue(db.insertHistory("k2", "nước", 200L, "word", "水") > 0);
    db.insertHistory("k3", "bài học", 300L, "lesson", "");

    ArrayList<String[]> byKey = db.findByKey("k1");
    assertEquals(1, byKey.size());
    assertArrayEquals(new String[] { "k1", "sách", "书 (shū): sách, quyển sách", "word" }, byKey.get(0));

    ArrayList<String[]> byType = db.findByType("word");
    assertEquals(2, byType.size());
    assertArrayEquals(new String[] { "k2", "nước" }, byType.get(0));
    assertArrayEquals(new String[] { "k1", "sách" }, byType.get(1));
  }
}
