/*
 * Exercises ImApi's XML command interface against a Backend that ScreenRunner starts from the
 * ImApiTest data folder, with a new ImApi for each test. Tests send <imapi> command strings and
 * check code, reason and other fields, which they read with XmlPullParserUtil. ImServer's static
 * helpers script the chat server (refusing an init, queuing a reply) and report the messages it
 * received. The assertions therefore cover both the XML the client returns and what reached the
 * server, across the init-send-pull cycle, session errors, properties and picture upload.
 */
package com.api.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.util.XmlPullParserUtil;

import backend.Backend;
import backend.ImServer;

@RunWith(RobolectricTestRunner.class)
public class ImApiTest {
	/**
	 * The content of this init message is the first message the server receives, as the first test
	 * checks.
	 */
	private static final String INIT = "<imapi><command>init</command><city>8320100</city><version>2.1</version>"
			+ "<stars>3</stars><manid>m01</manid><content>宽带报修</content></imapi>";
	private Backend backend;
	private ImApi api;

	@Before
	public void start() {
		// Runs before each test, so requests().get(0) within a test is that test's first request.
		backend = ScreenRunner.backend("src/test/resources/data/ImApiTest");
		api = new ImApi(RuntimeEnvironment.getApplication());
	}

	private static String code(String xml) {
		return XmlPullParserUtil.parse2Str(xml, "code");
	}

	/**
	 * Wraps text in a send command. Callers pass XML-escaped text, which the parser decodes before
	 * it is sent.
	 */
	private String send(String msg) {
		return api.command("<imapi><command>send</command><msg>" + msg + "</msg></imapi>");
	}

	@Test
	public void initSendAndPullAnswerWhatTheServerSaid() {
		String init = api.command(INIT);
		assertEquals("0", code(init));
		// The clientid property set by init equals the clientid in its reply.
		assertEquals(api.getImProperty("clientid"), XmlPullParserUtil.parse2Str(init, "clientid"));
		assertTrue(backend.requests().get(0).body.contains("<city>8320100</city>"));

		// The character references in msg are decoded, so the server receives "1+1 <套餐>" after the
		// init content.
		assertEquals("0", code(send("1&#43;1 &#60;套餐&#62;")));
		assertEquals(Arrays.asList("宽带报修", "1+1 <套餐>"), ImServer.sent());

		String pull = "<imapi><command>pull</command><stime></stime><pnum>10</pnum></imapi>";
		// A pull with nothing queued has no text element, which reads back as "".
		assertEquals("", XmlPullParserUtil.parse2Str(api.command(pull), "text"));
		ImServer.reply("已为您登记");
		String pulled = api.command(pull);
		assertEquals("已为您登记", XmlPullParserUtil.parse2Str(pulled, "text"));
		assertEquals("0", XmlPullParserUtil.parse2Str(pulled, "from"));
		// A reply is delivered only once; the next pull is empty again.
		assertEquals("", XmlPullParserUtil.parse2Str(api.command(pull), "text"));

		// the test command's fixed address reaches the stand-in through the proxy setting
		assertEquals("0", code(api.command("<imapi><command>test</command><msg>t</msg></imapi>")));
		// The test command is checked on the last recorded request rather than on a fixed index.
		Backend.Exchange last = backend.requests().get(backend.requests().size() - 1);
		assertEquals("/apijs-test/servlet/take", last.path);
	}

	@Test
	public void refusedInitAndCommandsWithoutSessionAreErrors() {
		String send = send("你好");
		assertEquals("1", code(send));
		// Without a session, send answers code 1 with this reason.
		assertEquals("客户端已关闭服务器端链接请重新登录系统", XmlPullParserUtil.parse2Str(send, "reason"));
		ImServer.refuse("坐席全忙");
		String init = api.command(INIT);
		assertEquals("1", code(init));
		assertEquals("坐席全忙", XmlPullParserUtil.parse2Str(init, "reason"));
		// Only the refused init made a request, and neither command delivered a message to the
		// server.
		assertTrue(backend.requests().size() == 1 && ImServer.sent().isEmpty());
	}

	@Test
	public void propertiesKeepTheirValueAndImgFaceAppendsItsMarker() {
		// setImProperty returns 1 for an accepted property, and the value reads back unchanged.
		assertEquals(1, api.setImProperty("auth", "a-1"));
		assertEquals("a-1", api.getImProperty("auth"));
		api.setImProperty("clientid", "c-9");
		// clientid cannot be set from outside: before any init it still reads back as null.
		assertNull(api.getImProperty("clientid"));
		api.command(INIT);
		// Properties set earlier are sent in the init request body.
		assertTrue(backend.requests().get(0).body.contains("<auth>a-1</auth>"));
		// getImgFace returns the face name followed by its marker.
		assertEquals("[微笑][B014]", api.getImgFace("[微笑]"));
	}

	@Test
	public void uploadedPictureComesBackAsPictureCommandFromTheCache() throws Exception {
		File png = File.createTempFile("face", ".png");
		Files.write(png.toPath(), new byte[] { 1, 2, 3 });
		api.command(INIT);
		// The reply to an upload carries the download url and a msg to send for the picture.
		String up = api.upload(png, "5000");
		assertEquals("http://im.kefu.example:8855/apijs/download/" + png.getName(),
				XmlPullParserUtil.parse2Str(up, "url"));
		send(XmlPullParserUtil.parse2Str(up, "msg"));
		String cache = api.command("<imapi><command>cache</command></imapi>");
		List<String> sent = ImServer.sent();
		// sent.get(0) is the init content, so the picture is the second message and arrives as an
		// [img:name] marker.
		assertEquals("[img:" + png.getName() + "]", sent.get(1));
		// The cache command lists the sent picture as a {$PIC||url$} entry built from the same
		// download url.
		assertTrue(cache.contains("{$PIC||http://im.kefu.example:8855/apijs/download/" + png.getName() + "$}"));
	}
}
