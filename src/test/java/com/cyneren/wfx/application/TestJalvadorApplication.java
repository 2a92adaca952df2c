package com.cyneren.wfx.application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.soloader.SoLoader;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import server.ApiServer;

/**
 * Robolectric's host for the app: the stand-in API server (started once per JVM) is the DEBUG
 * environment's host, the HTTP DNS and WeChat's web API; Fresco's native loader runs in test mode, and Fresco is set
 * up again as the app sets it up, but with its native code off: this host has no Fresco native library, whose memory
 * pool would otherwise end the run at the first picture fetched.
 */
public class TestJalvadorApplication extends JalvadorApplication {
	/**
	 * Static, so the server starts once per JVM even though each test gets a new application; 0
	 * means not started yet.
	 */
	private static int port;

	@Override
	public void onCreate() {
		// Goes ahead of anything that initializes SoLoader, including Fresco below.
		SoLoader.setInTestMode();
		if (port == 0) {
			try {
				port = ApiServer.start("target/localhost.p12", "localhost");
			} catch (Exception e) {
				// port stays 0 on failure, so the next application created tries to start the
				// server again.
				throw new IllegalStateException(e);
			}
			// Set only with the first start; later applications in the same JVM keep these values.
			System.setProperty("jalvador.sandbox.host", "localhost:" + port);
			System.setProperty("jalvador.sandbox.h5", "localhost:" + port);
			System.setProperty("qiniu.up.host", "localhost:" + port);
			System.setProperty("httpdns.host", "127.0.0.1:" + ApiServer.dnsPort());
			System.setProperty("weixin.api.host", "localhost:" + port);
		}
		PreferenceUtil.initialization(this);
		JalvaDorConstant.setEnvironmental(JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG);
		super.onCreate();
		// Runs after super.onCreate(), so this setup, with native code off, is the one in force.
		Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this,
				new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).build())
				.setDownsampleEnabled(true).experiment().setNativeCodeDisabled(true).build());
	}
}
