/*
 * Robolectric tests that drive signature_page against a local HTTP server on a free port. The
 * server serves a temporary folder in which A123 has two unsigned PDFs and one signed, and B456
 * has one unsigned. The tests check the tab listings, a stopped server, logout,
 * download-then-open, viewing, direct upload and batch upload through intentservice. Results are
 * judged by toasts, started intents and files on both sides.
 */
package com.example.e_signature;

import static android.os.Looper.getMainLooper;
import static com.example.e_signature.Launch.names;
import static com.example.e_signature.Launch.open;
import static com.example.e_signature.Launch.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.EsignatureServer;

@RunWith(RobolectricTestRunner.class)
public class SignaturePageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private EsignatureServer server;

	@Before
	public void startServer() throws Exception {
		// B456's file appears in no expected list, so the equality checks also prove each list is
		// filtered by the e_passport sent.
		write(folder.getRoot(), "A123/one.pdf", "%PDF one");
		write(folder.getRoot(), "A123/two.pdf", "%PDF two");
		write(folder.getRoot(), "A123/signed/old.pdf", "%PDF old");
		write(folder.getRoot(), "B456/other.pdf", "%PDF other");
		// Port 0 lets the system pick a free port, which port() reads back into the address.
		server = new EsignatureServer(0, folder.getRoot());
		Gobal_Valuse.address = "127.0.0.1:" + server.port();
		Gobal_Valuse.e_passport = "A123";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Parent folders are created first for names like A123/signed/old.pdf, and Files.write
	 * replaces an existing file, which the download test uses to change the server copy.
	 */
	private static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	/**
	 * This is the folder where the page keeps local PDFs, the same one intentservice uploads from.
	 */
	private static File local(String name) {
		return new File(Environment.getExternalStorageDirectory(), "e-signature/" + name);
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static void assertOpensPdf(signature_page page, String name) {
		// getNextStartedActivity consumes the intent, so each call checks a new launch.
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		assertEquals(Uri.fromFile(local(name)), intent.getData());
	}

	@Test
	public void opensWithTheUsersUnsignedDocuments() {
		signature_page page = open();
		assertEquals(Arrays.asList("A123 one.pdf", "A123 two.pdf"), names(page, R.id.listViewtest));
	}

	@Test
	public void serverDownToastsConnectionFail() {
		// With the server stopped, the list requests fail, and the get_checkbox button must then
		// start no service.
		server.stop();
		signature_page page = open();
		assertEquals("Connection Fail", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.get_checkbox).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void tabsListSignedThenUnsignedDocuments() {
		signature_page page = open();
		TabHost tabHost = (TabHost) page.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(1);
		assertEquals(Arrays.asList("A123 old.pdf"), names(page, R.id.listView_signatured));
		// Each tab switch reloads its list and toasts the tab's title, so the latest toast
		// identifies the shown tab.
		assertEquals("Signatured", ShadowToast.getTextOfLatestToast());
		tabHost.setCurrentTab(0);
		assertEquals(Arrays.asList("A123 one.pdf", "A123 two.pdf"), names(page, R.id.listViewtest));
		assertEquals("Not yet Signature", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutFinishesTheScreen() {
		signature_page page = open();
		// checkExit turns System.exit into an exception so the test JVM keeps running, and the
		// empty checkPermission allows everything else, including removing this manager in
		// finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			page.findViewById(R.id.btn_logout).performClick();
			fail("no exit");
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The exit was intercepted by throwing, so finish must have been called before
		// System.exit(0) for this to hold.
		assertTrue(page.isFinishing());
	}

	@Test
	public void signatureDownloadsOnceThenOpensThePdf() throws Exception {
		signature_page page = open();
		View row = rows(page, R.id.listViewtest).get(1);
		click(row, R.id.btnSignature);
		// Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the looper each round
		// so posted results reach the UI.
		for (int i = 0; i < 100 && !"Download Successful".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("Download Successful", ShadowToast.getTextOfLatestToast());
		assertEquals("%PDF two", new String(Files.readAllBytes(local("two.pdf").toPath())));
		assertOpensPdf(page, "two.pdf");

		// Changing the server copy shows the second click reuses the local file: the toast is
		// Loaded file and the bytes stay '%PDF two'.
		write(folder.getRoot(), "A123/two.pdf", "%PDF changed");
		click(row, R.id.btnSignature);
		assertEquals("Loaded file", ShadowToast.getTextOfLatestToast());
		assertEquals("%PDF two", new String(Files.readAllBytes(local("two.pdf").toPath())));
		assertOpensPdf(page, "two.pdf");
	}

	@Test
	public void viewOpensTheLocalCopyOnly() throws Exception {
		signature_page page = open();
		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		View row = rows(page, R.id.listView_signatured).get(0);
		// old.pdf exists only on the server here, so viewing toasts and launches nothing.
		click(row, R.id.btnEdit);
		assertEquals("No file in SD", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		write(Environment.getExternalStorageDirectory(), "e-signature/old.pdf", "%PDF old");
		click(row, R.id.btnEdit);
		assertOpensPdf(page, "old.pdf");

		// checkActivities(true) makes startActivity fail when no activity resolves the intent,
		// which the page reports with this toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(row, R.id.btnEdit);
		assertEquals("No Application available to view PDF", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadMarksTheDocumentSigned() throws Exception {
		signature_page page = open();
		View row = rows(page, R.id.listViewtest).get(0);
		click(row, R.id.btnUpload);
		// Without a local copy nothing is sent, so the server keeps the unsigned file.
		assertEquals("No file in SD", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(folder.getRoot(), "A123/one.pdf").exists());

		write(Environment.getExternalStorageDirectory(), "e-signature/one.pdf", "%PDF one signed");
		click(row, R.id.btnUpload);
		assertEquals("Upload Sucessful", ShadowToast.getTextOfLatestToast());
		// The server moves the uploaded bytes to signed and deletes the unsigned original, and the
		// page refreshes both lists.
		assertFalse(new File(folder.getRoot(), "A123/one.pdf").exists());
		assertEquals("%PDF one signed", new String(Files.readAllBytes(new File(folder.getRoot(), "A123/signed/one.pdf").toPath())));
		assertEquals(Arrays.asList("A123 two.pdf"), names(page, R.id.listViewtest));
		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		assertEquals(Arrays.asList("A123 old.pdf", "A123 one.pdf"), names(page, R.id.listView_signatured));
	}

	@Test
	public void checkedRowsAreSentThroughTheService() throws Exception {
		signature_page page = open();
		write(Environment.getExternalStorageDirectory(), "e-signature/two.pdf", "%PDF two signed");
		// Row 1 is two.pdf; checking it must start exactly one service with that file name.
		rows(page, R.id.listViewtest).get(1).findViewById(R.id.check_box).performClick();
		page.findViewById(R.id.get_checkbox).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("two.pdf", started.getStringExtra("fileName"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// Robolectric records started services without running them, so the intent is handled here
		// on the test thread, and idling then delivers the bus message posted to the main looper.
		Robolectric.buildIntentService(intentservice.class, started).create().handleIntent();
		shadowOf(getMainLooper()).idle();
		assertArrayEquals("%PDF two signed".getBytes(), Files.readAllBytes(new File(folder.getRoot(), "A123/signed/two.pdf").toPath()));
		assertEquals(Arrays.asList("A123 one.pdf"), names(page, R.id.listViewtest));
		assertEquals("Upload Sucessful: two.pdf", ShadowToast.getTextOfLatestToast());

		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The page reacts to any Message_bus text by toasting it and reloading, yet the signed
		// list still shows only what the server holds, since one.pdf was never uploaded.
		BusStation.getBus().post(new Message_bus("Upload Sucessful: one.pdf"));
		assertEquals(Arrays.asList("A123 old.pdf", "A123 two.pdf"), names(page, R.id.listView_signatured));
		assertEquals("Upload Sucessful: one.pdf", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkedRowsOffScreenAreSentOnce() throws Exception {
		// With d10 to d39 there are 32 unsigned rows, and sorted names put d10.pdf first, ahead of
		// one.pdf and two.pdf.
		for (int i = 10; i < 40; i++) {
			write(folder.getRoot(), "A123/d" + i + ".pdf", "%PDF");
		}
		signature_page page = open();
		rows(page, R.id.listViewtest).get(0).findViewById(R.id.check_box).performClick();
		((ListView) page.findViewById(R.id.listViewtest)).setSelection(31);
		shadowOf(getMainLooper()).idle();
		page.findViewById(R.id.get_checkbox).performClick();
		assertEquals("d10.pdf", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("fileName"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
