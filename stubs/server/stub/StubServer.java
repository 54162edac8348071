/*
 * Stand-in for the app's own servers (service.antivirus.example, service.vendor.example, service.example,
 * cloud.example, product.example), which cannot be had here. The app's URLs stay as written; its JVM reaches
 * this server through the http.proxyHost/http.proxyPort settings, and requests are told apart by path.
 * Run: java stubs/server/stub/StubServer.java PORT [DATADIR]
 * Data lives in DATADIR: virusdb.dat and virusdb.ver (the database it serves, written with a default when
 * missing), antilog.txt (recorded scan counts), devices.txt (usage reports), samples/ (uploaded dex files),
 * ratings.txt (app ratings). Encoded bodies are hex text of AES/ECB/PKCS5Padding with the MD5 of a seed as key,
 * the mirror of util.AppUtils.buildKey/encrypt/encode.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
	private static final String DEFAULT_VERSION = "20261201";
	// The app's bundled database (version 20260801) and one newer record.
	private static final String DEFAULT_DB =
			"EICAR-TEST|44d88612fea8a8f36de82e1278abb02f||EICAR-Test-File\n"
			+ "TROJ-SMS-001||com.example.fakeplayer.apk|Trojan.SMS.FakePlayer\n"
			+ "SPY-TRACK-002||com.example.spytracker.apk|Spyware.Tracker\n"
			+ "ADW-PUSH-003||com.example.pushads.apk|Adware.PushAds\n";

	private final HttpServer server;
	private final File dataDir;
	private final Map<String, Long> logCounts = new LinkedHashMap<String, Long>();
	private final Map<String, String> devices = new LinkedHashMap<String, String>();
	private final Map<String, Float> ratings = new LinkedHashMap<String, Float>();

	private StubServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		new File(dataDir, "samples").mkdirs();
		if (!file("virusdb.dat").exists()) {
			write("virusdb.dat", DEFAULT_DB);
		}
		if (!file("virusdb.ver").exists()) {
			write("virusdb.ver", DEFAULT_VERSION);
		}
		for (String line : lines("antilog.txt")) {
			String[] f = line.split("=");
			logCounts.put(f[0], Long.parseLong(f[1]));
		}
		for (String line : lines("devices.txt")) {
			devices.put(field(line, "imei", ";"), line);
		}
		for (String line : lines("ratings.txt")) {
			String[] f = line.split("\\|");
			ratings.put(f[0] + "|" + f[1], Float.parseFloat(f[2]));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port, File dataDir) {
		try {
			return new StubServer(port, dataDir);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		File dir = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/stub-server");
		StubServer s = start(Integer.parseInt(args[0]), dir);
		System.out.println("StubServer on 127.0.0.1:" + s.getPort() + ", data in " + dir);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String answer;
		try {
			switch (path) {
			case "/antivirus/getver.php":
				answer = query.equals("sys=android") ? read("virusdb.ver").trim() : "error:Unknown system!";
				break;
			case "/antivirus/getavdb.php":
				answer = query.equals("sys=android") ? read("virusdb.dat") : "error:Unknown system!";
				break;
			case "/antivirus/postantilog.php":
				answer = postAntiLog(text(decrypt("ENCRYPTION_KEY", body)));
				break;
			case "/statistic/statistic.php":
				answer = statistic(text(decrypt("ENCRYPTION_KEY", body)));
				break;
			case "/antivirus/vir_cloud.php":
				answer = cloudScan(text(decrypt("YOUR_CLOUD_KEY", body)));
				break;
			case "/antivirus/vir_dex.php":
				answer = dexSample(decrypt("YOUR_CLOUD_KEY", body));
				break;
			case "/anti_shield/get_app_info.php":
				answer = appInfo(text(body));
				break;
			case "/anti_shield/req_app_rate.php":
				answer = rateApp(text(body));
				break;
			default:
				reply(ex, 404, "not found");
				return;
			}
		} catch (Exception e) {
			reply(ex, 400, "error:" + e);
			return;
		}
		reply(ex, 200, answer);
	}

	// device&appVersion&dbVersion&code=count#code=count#...
	private String postAntiLog(String record) throws IOException {
		String[] parts = record.split("&", 4);
		for (String item : parts[3].split("#")) {
			String[] f = item.split("=");
			if (f.length == 2) {
				Long old = logCounts.get(f[0]);
				logCounts.put(f[0], (old == null ? 0 : old) + Long.parseLong(f[1].trim()));
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Long> e : logCounts.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		write("antilog.txt", sb.toString());
		return "ok";
	}

	private String statistic(String report) throws IOException {
		String imei = field(report, "imei", ";");
		if (imei == null) {
			return "false";
		}
		devices.put(imei, report);
		write("devices.txt", String.join("\n", devices.values()) + "\n");
		return "ok";
	}

	// os=android;imei=...; then id=<pkg>&proc=...&name=...&ver=...&size=...&per=...&md5=<MD5>|...
	private String cloudScan(String request) throws IOException {
		List<String[]> db = records();
		List<String> out = new ArrayList<String>();
		for (String item : request.split("\\|")) {
			int start = item.indexOf("id=");
			if (start < 0) {
				continue;
			}
			item = item.substring(start);
			String pkg = field(item, "id", "&");
			String head = pkg + ";" + field(item, "name", "&") + ";";
			String md5 = String.valueOf(field(item, "md5", "&"));
			int hit = -1;
			for (int i = 0; i < db.size() && hit < 0; i++) {
				if (db.get(i).length > 1 && db.get(i)[1].equalsIgnoreCase(md5)) {
					hit = i;
				}
			}
			if (hit >= 0) {
				out.add(head + "v;A" + (hit + 1));
			} else if (!sample(pkg).exists()) {
				out.add(head + "dex");
			} else {
				out.add(head + "w");
			}
		}
		return String.join("&", out);
	}

	// os=android;imei=...;id=<pkg>;ver=...;dex= followed by the dex bytes
	private String dexSample(byte[] data) throws IOException {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int end = text.indexOf("dex=") + 4;
		String pkg = field(text.substring(0, end), "id", ";");
		if (end < 4 || pkg == null) {
			return "false";
		}
		Files.write(sample(pkg).toPath(), java.util.Arrays.copyOfRange(data, end, data.length));
		return "ok";
	}

	private String appInfo(String form) {
		String pkg = field(form, "package", "&");
		float sum = 0;
		int n = 0;
		for (Map.Entry<String, Float> e : ratings.entrySet()) {
			if (e.getKey().startsWith(pkg + "|")) {
				sum += e.getValue();
				n++;
			}
		}
		return "rate=" + (n == 0 ? 0 : sum / n);
	}

	private String rateApp(String form) throws IOException {
		String key = field(form, "package", "&") + "|" + field(form, "userid", "&");
		float rate;
		try {
			rate = Float.parseFloat(field(form, "rate", "&"));
		} catch (RuntimeException e) {
			return "false";
		}
		if (ratings.containsKey(key)) {
			return "duplicate";
		}
		ratings.put(key, rate);
		Files.write(file("ratings.txt").toPath(), (key + "|" + rate + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return "ok";
	}

	private List<String[]> records() throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : lines("virusdb.dat")) {
			list.add(line.split("\\|"));
		}
		return list;
	}

	/** Value of name=value in a list separated by sep, or null. */
	private static String field(String list, String name, String sep) {
		for (String part : list.split(java.util.regex.Pattern.quote(sep))) {
			if (part.startsWith(name + "=")) {
				return part.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static byte[] decrypt(String seed, byte[] hexText) throws Exception {
		String hex = text(hexText).trim();
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	private static String text(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	private File file(String name) {
		return new File(dataDir, name);
	}

	private File sample(String pkg) {
		return new File(new File(dataDir, "samples"), pkg.replace('/', '_') + ".dex");
	}

	private String read(String name) throws IOException {
		return text(Files.readAllBytes(file(name).toPath()));
	}

	private void write(String name, String content) throws IOException {
		Files.write(file(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private List<String> lines(String name) throws IOException {
		List<String> list = new ArrayList<String>();
		if (file(name).exists()) {
			for (String line : Files.readAllLines(file(name).toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					list.add(line);
				}
			}
		}
		return list;
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
