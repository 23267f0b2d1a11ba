package com.nordetix.server;

import com.google.protobuf.TextFormat;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the more-apps service (http://moreapp.example/pbweb/app/...: app list, page and
 * click log, update check) and for the ad-property service that LoadAdPropertyTask posts to
 * (http://api.example/AdlayoutBossWeb/platform/getRcAdvConrolNew.do), on 127.0.0.1. It answers
 * from the data it is given; a service it has no data for answers 404. Runs and tests point both
 * host names at 127.0.0.1 with -Djdk.net.hosts.file.
 *
 * By hand: StandInServer [port, 80] [folder holding apps.txt and update.txt (protocol buffer
 * text format of AppListResponse and UpdateResponse) and adproperty.json (the JSON answer)].
 */
public class StandInServer implements HttpHandler {
	public static final String LOG = "/pbweb/app/sendLog.do";
	public static final String APPS = "/pbweb/app/getApps.do";
	public static final String UPDATE = "/pbweb/app/checkUpdate.do";
	public static final String AD_PROPERTY = "/AdlayoutBossWeb/platform/getRcAdvConrolNew.do";

	/** What the services answer; null makes that service answer 404. */
	public volatile MoreAppInfo.AppListResponse apps;
	public volatile MoreAppInfo.UpdateResponse update;
	public volatile String adProperty;

	/** The page and click logs received, in order. */
	public final List<MoreAppInfo.AppLogRequest> logs = Collections.synchronizedList(new ArrayList<MoreAppInfo.AppLogRequest>());

	private HttpServer mServer;

	/**
	 * Waits up to 30 s for the port while another run on this machine holds it.
	 */
	public StandInServer start(int port) throws IOException {
		for (int i = 0; mServer == null; i++) {
			try {
				mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				if (i == 300) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		mServer.createContext("/", this);
		mServer.start();
		return this;
	}

	public void stop() {
		mServer.stop(0);
		mServer = null;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange);
		byte[] answer = null;
		if (LOG.equals(path)) {
			logs.add(MoreAppInfo.AppLogRequest.parseFrom(body));
			answer = MoreAppInfo.BaseResponse.newBuilder().setStatus(0).build().toByteArray();
		} else if (APPS.equals(path) && apps != null) {
			answer = apps.toByteArray();
		} else if (UPDATE.equals(path) && update != null) {
			answer = update.toByteArray();
		} else if (AD_PROPERTY.equals(path) && adProperty != null) {
			answer = adProperty.getBytes(StandardCharsets.UTF_8);
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream os = exchange.getResponseBody();
			os.write(answer);
			os.close();
		}
		exchange.close();
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = exchange.getRequestBody().read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File dir = new File(args.length > 1 ? args[1] : ".");
		StandInServer server = new StandInServer();
		String apps = read(new File(dir, "apps.txt"));
		if (apps != null) {
			MoreAppInfo.AppListResponse.Builder builder = MoreAppInfo.AppListResponse.newBuilder();
			TextFormat.merge(apps, builder);
			server.apps = builder.build();
		}
		String update = read(new File(dir, "update.txt"));
		if (update != null) {
			MoreAppInfo.UpdateResponse.Builder builder = MoreAppInfo.UpdateResponse.newBuilder();
			TextFormat.merge(update, builder);
			server.update = builder.build();
		}
		server.adProperty = read(new File(dir, "adproperty.json"));
		server.start(port);
		System.out.println("StandInServer on 127.0.0.1:" + port + ", data from " + dir);
	}

	private static String read(File file) throws IOException {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}
}
