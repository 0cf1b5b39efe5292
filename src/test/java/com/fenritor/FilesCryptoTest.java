/*
 * Round-trips data through FileUtils and both Crypto helpers, including the prefix mode where only
 * the first N bytes of a file are encrypted and the rest is copied plain. Later steps check string
 * ciphers, hashing, Base64, key derivation from a package name, file sizing and naming, and bitmap
 * recycling in a view tree. All files live in the application's cache folder and several are
 * rewritten between cases, so each check reads back right after its write. Every cipher call uses
 * the shared IV constant, with encryption and decryption of a pair always given the same key.
 */
package com.fenritor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenritor.sdcard.file.FileUtils;
import com.fenritor.util.Crypto;
import com.fenritor.util.RecycleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class FilesCryptoTest {
	/**
	 * Base64 IV shared by every encrypt and decrypt call; each pair must use the same one to
	 * round-trip.
	 */
	private static final String IV = "AAECAwQFBgcICQoLDA0ODw==";

	/** A file written into new folders is encrypted and decrypted back whole, then the folder is measured and removed. */
	@Test
	public void fileIsWrittenEncryptedAndDecryptedBack() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
		// writeFile creates the missing a/b folders and returns the path it wrote, which the
		// cipher calls then use.
		String plain = FileUtils.writeFile("the quick brown fox jumps over the lazy dog", new File(dir, "p.txt").getPath());
		assertNotNull(plain);
		Crypto crypto = Crypto.get();
		crypto.encryptFile("secret", IV, new File(plain), new File(dir, "c.bin"));
		crypto.decryptFile("secret", IV, new File(dir, "c.bin"), new File(dir, "d.txt"));
		assertEquals("the quick brown fox jumps over the lazy dog", FileUtils.readStringFromFile(new File(dir, "d.txt").getPath()));
		// The plain and decrypted files are 43 bytes each and the encrypted one is expected to be
		// 48, three 16-byte blocks; measuring from the parent "a" makes the nested "b" count.
		assertEquals(43 + 48 + 43, FileUtils.getFolderSize(dir.getParentFile()));
		// Deleting "a" removes "b" and all three files, so the plain path is no longer valid.
		FileUtils.deleteFolder(dir.getParent());
		assertFalse(FileUtils.checkFilePathIsValid(plain));
	}

	/** With a prefix size only the head is encrypted, the rest follows as plain bytes, and the file decrypts back whole. */
	@Test
	public void prefixModeRoundTrips() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// Each copy is 24 characters but 30 UTF-8 bytes, since the accented letters take two or
		// three bytes, so the file is 600 bytes.
		byte[] plain = new String(new char[20]).replace("\0", "Cuốc xe số 101 đã xong. ").getBytes("UTF-8");
		Files.write(new File(dir, "p.txt").toPath(), plain);
		Crypto.get().setPrefixAesSizeOfFile(100).encryptFile("secret", IV, new File(dir, "p.txt"), new File(dir, "c.bin"));
		byte[] cipher = Files.readAllBytes(new File(dir, "c.bin").toPath());
		// Bytes 100 to 599 of the plain file must sit unchanged at the end of the cipher file,
		// whatever size the encrypted head takes.
		assertArrayEquals(Arrays.copyOfRange(plain, 100, plain.length), Arrays.copyOfRange(cipher, cipher.length - plain.length + 100, cipher.length));
		// Decryption is given the same prefix of 100 so it knows where the plain tail begins.
		Crypto.get().setPrefixAesSizeOfFile(100).decryptFile("secret", IV, new File(dir, "c.bin"), new File(dir, "d.txt"));
		assertArrayEquals(plain, Files.readAllBytes(new File(dir, "d.txt").toPath()));
		// A file shorter than the prefix comes back without trailing zeros.
		Files.write(new File(dir, "p.txt").toPath(), "Cuốc xe".getBytes("UTF-8"));
		Crypto.get().setPrefixAesSizeOfFile(100).encryptFile("secret", IV, new File(dir, "p.txt"), new File(dir, "c.bin"));
		Crypto.get().setPrefixAesSizeOfFile(100).decryptFile("secret", IV, new File(dir, "c.bin"), new File(dir, "d.txt"));
		assertEquals("Cuốc xe", new String(Files.readAllBytes(new File(dir, "d.txt").toPath()), "UTF-8"));
	}

	/** The older copy of the cipher helper round-trips files whole, fully encrypted or with a prefix longer or shorter than the file. */
	@Test
	public void olderCryptoCopyRoundTrips() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		byte[] plain = new String(new char[20]).replace("\0", "Cuốc xe số 101 đã xong. ").getBytes("UTF-8");
		Files.write(new File(dir, "p.txt").toPath(), plain);
		// Full encryption, a prefix of 100 inside the 600-byte file, and a prefix of 1000 longer
		// than the whole file.
		for (int prefix : new int[] {com.fenritor.util.copy.Crypto.PREFIX_AES_SIZE_FULL, 100, 1000}) {
			com.fenritor.util.copy.Crypto.get().setPrefixAesSizeOfFile(prefix).encryptFile("secret", IV, new File(dir, "p.txt"), new File(dir, "c.bin"));
			com.fenritor.util.copy.Crypto.get().setPrefixAesSizeOfFile(prefix).decryptFile("secret", IV, new File(dir, "c.bin"), new File(dir, "d.txt"));
			assertArrayEquals("prefix " + prefix, plain, Files.readAllBytes(new File(dir, "d.txt").toPath()));
		}
	}

	/** String ciphers, hashes and keys; file names and sizes; bitmaps freed from an image tree. */
	@Test
	public void stringsNamesAndRecycling() throws Exception {
		Crypto crypto = Crypto.get();
		// The key here is a 16-character string, unlike the "secret" used for files.
		String cipher = crypto.encrypt("0123456789abcdef", IV, "hello");
		assertNotEquals("hello", cipher);
		assertEquals("hello", crypto.decrypt("0123456789abcdef", IV, cipher));
		// hash gives a lowercase hex string of 64 characters.
		assertEquals("2cf24dba5fb0a30e26e83b2ac5b9e29e1b161e5c1fa7425e73043362938b9824", Crypto.hash("hello"));
		assertEquals("ppa.elpmaxe.moc6", Crypto.packageNameToAesKey("com.example.app"));
		assertEquals("hi", new String(Crypto.base64Decode(Crypto.base64Encode("hi"))));

		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// 1536 bytes is exactly 1.5 × 1024, the size text expected next.
		String taken = FileUtils.writeFile(new ByteArrayInputStream(new byte[1536]), dir.getPath(), "f", ".txt");
		assertEquals("1.5KB", FileUtils.createFileSize(taken));
		// The name is already taken and false is passed, so createFile gives the suffixed name
		// f_1.txt.
		assertEquals("f_1.txt", FileUtils.createFile(taken, false).getName());
		assertFalse(FileUtils.isFileName("a?b"));
		assertTrue(FileUtils.isFileName("ab.txt"));

		Context c = RuntimeEnvironment.getApplication();
		FrameLayout tree = new FrameLayout(c);
		ImageView img = new ImageView(c);
		Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		img.setImageBitmap(bm);
		tree.addView(img);
		// Walks down from the FrameLayout to the ImageView and, with true, recycles the bitmap it
		// shows.
		RecycleUtils.recycleImageViews(tree, true);
		assertTrue(bm.isRecycled());
	}
}
