/*
 * Runs on the main looper and carries out the UI side of EgDirs.pay, reading and resetting the
 * fields EgDirs shares with it. Message 16 shows the progress dialog, and 19 dismisses it and
 * drops the reference. Message 17 copies the server's pay data into the PayParams and starts
 * ChannelPay, and 18 reports a failure. Only 17 and 18 end the flow by clearing progressDialog and
 * isPaying.
 */
package com.obvadex.union.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvadex.union.R;
import com.obvadex.union.d.ToastUtils;
import com.obvadex.union.link.AbsSdkPlugin;

/** 支付处理Handler,所有的支付以及支付结果处理均在这个方法块内调度 */
class ResultHandler extends Handler {

	/**
	 * Owner whose activity, payParams, progressDialog and isPaying this handler reads and writes.
	 */
	final EgDirs egDirs;
	
	ResultHandler(EgDirs egDirs,Looper looper) {
        super(looper);
		 this.egDirs = egDirs;
    }

    @Override
    public void handleMessage(Message msg) {
       

        switch (msg.what) {
        case 16: { // 显示进度框
            // Shows the dialog only if it still exists and is hidden, so a repeated 16 does
            // nothing.
            if (egDirs.progressDialog != null && !egDirs.progressDialog.isShowing()) {
                egDirs.progressDialog.show();
            }
            break;
        }
        case 17: { // 服务器返回支付数据
            // If the activity, params or payload is missing, the internal-error toast is shown
            // instead of paying, and the flow still ends below.
            if (egDirs.activity == null || egDirs.payParams == null || msg.obj == null) {
                ToastUtils.show(EgSdk.getContext().getString(R.string.eg_pay_failed) + "(internal error)");
        
            } else {
                // A PayResponse sets the order id, ext and flag as well as the pay data; a plain
                // String sets only the pay data.
                if (msg.obj instanceof AbsSdkPlugin.PayResponse || msg.obj instanceof String) {
            
                    if (msg.obj instanceof AbsSdkPlugin.PayResponse) {
                        AbsSdkPlugin.PayResponse payResponse = (AbsSdkPlugin.PayResponse) msg.obj;
                        egDirs.payParams.setServerPayData(payResponse.getPayData());
                        egDirs.payParams.setServerOrderId(payResponse.getOrderId());
                        egDirs.payParams.setServerExt(payResponse.getExt());
                        egDirs.payParams.setFlagMsg(payResponse.getFlagMsg());
                        com.obvadex.union.d.EgLog.d("--serverPayData="+egDirs.payParams.getServerPayData());
                        com.obvadex.union.d.ChannelPay.pay(egDirs.activity, egDirs.payParams);
                    } else {
                        String serverPayData = (String) msg.obj;
                        egDirs.payParams.setServerPayData(serverPayData);
                        com.obvadex.union.d.EgLog.d("--eg_serverPayData="+egDirs.payParams.getServerPayData());
                        com.obvadex.union.d.ChannelPay.pay(egDirs.activity, egDirs.payParams);
                    }
            
                } else {
                    ToastUtils.show(EgSdk.getContext().getString(R.string.eg_pay_failed) + "(internal error)");
        
                }
            }
            // Reached on every path of 17, so a new pay can start afterwards.
            egDirs.progressDialog = null;

            egDirs.isPaying = false;
            break;
        }
        case 18: { // 支付出错
            ToastUtils.show(EgSdk.getContext().getString(R.string.eg_pay_failed));

            egDirs.progressDialog = null;
            egDirs.isPaying = false;
            break;
        }
        case 19: { // 关闭进度框
            // Dismisses only a dialog that is showing, then drops the reference.
            if (egDirs.progressDialog != null && egDirs.progressDialog.isShowing()) {
                egDirs.progressDialog.dismiss();
                egDirs.progressDialog = null;
            }
            break;
        }
        default:
            break;
        }
    }
}
