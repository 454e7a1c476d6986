/*
 * Holds the external-storage paths the SDK writes to and runs one pay flow at a time.
 * createDirectories makes the base and config folders only when write permission is granted and
 * storage is mounted. pay stores the activity and parameters in package-visible fields, then posts
 * message 32 to a background looper. There MessageHandler shows progress through ResultHandler on
 * the main looper, calls the pay server, closes progress, and posts either the response (17) or a
 * failure (18). ResultHandler reads the same fields and clears isPaying when the flow ends, which
 * lets the next pay call through.
 */
package com.obvadex.union.a;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.obvadex.union.c.PayClient;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.PayParams;

public class EgDirs {

	/**
	 * Read once when the class loads; the other paths are built from it.
	 */
	public final static String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public final static String EASYGAME_DIR = SDCARD_ROOT + "/Android/easygame/";

	/**
	 * CrashHandler also appends error.txt in this folder.
	 */
	public final static String CONFIG_DIR = EASYGAME_DIR + "config/";// 配置信息目录

	public static void createDirectories() {
		if (ActivityCompat.checkSelfPermission(EgSdk.getContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

			createDirectory(EASYGAME_DIR);
			createDirectory(CONFIG_DIR);

		}
	}

	// The pay in progress, read by ResultHandler and MessageHandler.
	Activity activity;
	PayParams payParams;
	ProgressDialog progressDialog;
	/**
	 * Blocks re-entry into pay; set in pay and cleared by ResultHandler on message 17 or 18.
	 */
	boolean isPaying;
	ResultHandler payHandler;
	private MessageHandler messageHandler;

	/** Pays an order: asks the pay server for it, then hands it to the channel. */
	public void pay(Activity activity, PayParams payParams) {
		// A second call while a pay is running returns with no effect.
		if (isPaying) {
			return;
		}
		isPaying = true;
		this.activity = activity;
		this.payParams = payParams;
		// Only created here; ResultHandler shows and dismisses it.
		progressDialog = new ProgressDialog(activity);
		// Both handlers and the worker thread are made on the first pay only, and later pays on
		// this instance reuse them.
		if (payHandler == null) {
			payHandler = new ResultHandler(this, Looper.getMainLooper());
			// The request goes over the network, so it runs off the main thread.
			HandlerThread thread = new HandlerThread("easygame-pay");
			thread.start();
			messageHandler = new MessageHandler(thread.getLooper());
		}
		// The request runs on the worker looper, so this call returns at once.
		messageHandler.sendEmptyMessage(32);
	}

	/** Asks the pay server for the order's pay data. */
	AbsSdkPlugin.PayResponse requestPayData() {
		// Uses a new PayClient for each call; the result is null when sending or parsing threw.
		return new PayClient().requestPay(payParams.userid, payParams.appid, payParams.money,
				payParams.currency, payParams.apporderid, payParams.serverid, payParams.role,
				payParams.rolename, payParams.servername, payParams.ext, payParams.infojson,
				payParams.lpt, payParams.ai, payParams.wi, payParams.innerstate);
	}

	private static void createDirectory(String path) {
		// Creates the directory only if it does not exist yet.
		if (!com.obvadex.union.d.FileUtils.exists(path)) {

			com.obvadex.union.d.FileUtils.mkdirs(path, false);

		}

	}

	/** 支付处理Handler,所有的支付以及支付结果处理均在这个方法块内调度 */
    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 32: { // 发起支付
            	if(payParams==null){
            		return ;
            	}
                // 发送到渠道服务器获取serverPayData数据
            	payHandler.sendEmptyMessage(16); // 显示进度框
                // Blocks the worker thread until the server replies; 16 and 19 are posted before
                // and after, so the main looper shows and then dismisses the dialog in that order.
                AbsSdkPlugin.PayResponse payResponse = requestPayData();
            
                payHandler.sendEmptyMessage(19); // 关闭进度框
                // A null response and one marked unsuccessful both go to message 18.
                if (payResponse != null && payResponse.isSuccess()) {
            
                    payHandler.obtainMessage(17, payResponse).sendToTarget();
                } else {
            
                    payHandler.sendEmptyMessage(18);
            
                }
                break;
            }
            default:
                break;
            }
        }
    }
}
