/*
 * Checks the app's storage and file helpers on a freshly launched app. Storage values are written
 * and read back, and one is also read straight from the shared preferences, to show where they are
 * kept. FileUtils reads assets as text or JSON, copies files, checks existence and creates
 * folders. File operations run in a JUnit temporary folder that is removed after each test.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storageKeepsEachTypeInThePreferences() {
        UnityPlayerActivity activity = TestSupport.launch().get();
        Storage storage = Storage.instance();
        // The key is unset here, so the given default of 5 comes back.
        assertEquals(5, storage.getInt("plays", 5));
        storage.setBoolean("sound", true);
        storage.setFloat("volume", 0.25f);
        storage.setInt("plays", 9);
        storage.setString("name", "star");

        assertTrue(storage.getBoolean("sound", false));
        assertEquals(0.25f, storage.getFloat("volume", 0f), 0f);
        assertEquals("star", storage.getString("name", ""));
        // Reads the preferences file named "game.puzzlestar.popstar" directly, proving
        // Storage.setInt wrote 9 there.
        assertEquals(9, activity.getSharedPreferences("game.puzzlestar.popstar", 0).getInt("plays", 0));
    }

    @Test
    public void assetsAreReadAsTextOrJson() {
        TestSupport.launch();
        FileUtils files = FileUtils.instance();
        assertEquals("{    \"version\": 1,    \"hint_price\": 10}", files.readFile("game_setting.json"));
        assertEquals(10, files.readJsonFile("game_setting.json").optInt("hint_price"));
        // A missing asset gives empty text from readFile but null from readJsonFile.
        assertEquals("", files.readFile("missing.json"));
        assertNull(files.readJsonFile("missing.json"));
    }

    @Test
    public void filesAreCopiedAndFoldersMadeOneLevelAtATime() throws Exception {
        TestSupport.launch();
        FileUtils files = FileUtils.instance();
        File source = tmp.newFile("save.dat");
        Files.write(source.toPath(), "level=3".getBytes(StandardCharsets.UTF_8));
        // Only a path; the copy step must create this file.
        String copy = tmp.getRoot() + "/copy.dat";

        assertTrue(files.copyFile(source.getPath(), copy));
        assertEquals("level=3", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));
        // A missing source returns false and must leave no target file behind.
        assertFalse(files.copyFile(tmp.getRoot() + "/none.dat", tmp.getRoot() + "/other.dat"));
        assertFalse(files.isExists(tmp.getRoot() + "/other.dat"));

        assertTrue(files.createFolder(tmp.getRoot() + "/saves"));
        assertTrue(files.isExists(tmp.getRoot() + "/saves"));
        // A folder that already exists still counts as success.
        assertTrue(files.createFolder(tmp.getRoot() + "/saves"));
        // The parent "a" does not exist, so a two-level path fails.
        assertFalse(files.createFolder(tmp.getRoot() + "/a/b"));
        // The path already names a file, so no folder can be made there.
        assertFalse(files.createFolder(copy));
    }
}
