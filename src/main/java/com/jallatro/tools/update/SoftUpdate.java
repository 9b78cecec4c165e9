/*
 * Runs an in-app update that downloads a fixed package over HTTP and hands it to the system
 * installer. checkUpdate always shows a confirm dialog, because isUpdate always returns true.
 * Accepting it opens a progress dialog and starts downloadApkThread, which streams the file into
 * the external-storage download folder. The thread posts each progress step to mHandler, which
 * moves the ProgressBar and, once finished, calls installApk. progress, cancelUpdate, mSavePath,
 * mProgress and mDownloadDialog are shared between the UI side and the download thread.
 * showDownloadDialog must set mProgress and mDownloadDialog before the thread starts.
 */
package com.jallatro.tools.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jaldenor.common.tools.PubUtils;
import com.jaldenor.common.tools.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SoftUpdate {
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	private String str_downurl = "https://updates.example/app/game_update.apk";
	/* 保存APP名称 */
	private String str_appname = "english_text.apk";
	/**
	 * Set only by the download thread; installApk builds its path from it.
	 */
	private String mSavePath; // 文件保存路径
	/**
	 * Percentage written by the download thread and read by the handler.
	 */
	private int progress; // 当前进度
	/**
	 * The loop reads it after each chunk is written, so a cancel takes effect after the current
	 * chunk at most.
	 */
	private boolean cancelUpdate = false;// 阻止更新

	private Context mContext;
	private ProgressBar mProgress;
	private Long str_version;
	private Dialog mDownloadDialog;

	public SoftUpdate(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * 检查更新检测版本是否更新
	 */
	public void checkUpdate() {
		if (isUpdate()) {
			// 显示提示对话框
			showNoticeDialog();
		}
	}

	/**
	 * The version code is read but not compared, so every call returns true.
	 */
	private boolean isUpdate() {
		// 版本号不参与判断，总是提示更新
		getVersionCode(mContext);
		return true;
	}

	/**
	 * PubUtils supplies the version code as a string, and PubUtils.parseInt turns it into an int.
	 */
	private int getVersionCode(Context context) {// 获取版本号(内部识别号)
		String n_version = PubUtils.getVersionCode(context);
		return PubUtils.parseInt(n_version);
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，立即更新吗？");

		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});

		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		// Not cancelable, so the back key cannot close it; one of the two buttons must be pressed.
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// Only logged; the result does not stop the download.
		XLog.v("getInstallPermission.."+getInstallPermission());
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		// The layout and the bar id are looked up by name at run time, so both resources must
		// exist under these names.
		View v = inflater.inflate(PubUtils.getIdentifier(mContext, "xo_red_soft_update", "layout"), null);
		mProgress = v.findViewById(PubUtils.getIdentifier(mContext, "update_progress", "id"));

		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only raises the flag; the thread closes its streams and dismisses the dialog on
				// its next loop check.
				cancelUpdate = true;
			}
		});

		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// Cleared after showing, so a cancel from an earlier download does not stop this one.
		cancelUpdate = false;
		downloadApk();
	}
	
		/**
		 * On API 26 and later, PackageManager reports whether this app may request package
		 * installs; older versions return true.
		 */
		public boolean getInstallPermission() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 判断是否Android 8.0系统版本
				return mContext.getPackageManager().canRequestPackageInstalls();
			}
			return true;
		}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// Each call starts a separate thread.
		new downloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download/";

					File file = new File(mSavePath, str_appname);
					// A file already under the final name counts as a finished download and is
					// installed without any network access.
					if (file.exists()) {
						installApk();
						mDownloadDialog.dismiss();
						return;
					}
					URL url = new URL(str_downurl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();

					// 创建输入流

					InputStream is = conn.getInputStream();
					File fileDir = new File(mSavePath);
					if (!fileDir.exists()) {// 判断文件目录是否存在

						fileDir.mkdir();
					}

					// 先写入临时文件，下载完整后才改名为安装包，取消或失败不会留下半个安装包
					File apkFile = new File(mSavePath, str_appname + ".tmp");
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream; the file is closed and renamed before
						// DOWNLOAD_FINISH is posted, so installApk finds the final name.
						if (numread <= 0) {
							// 下载完成
							fos.close();
							apkFile.renameTo(file);
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.

					// Reached after a cancel and after the break on completion.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Only I/O failures show a toast; a malformed URL is just printed.
				PubUtils.showToast(mContext, "下载失败，请稍后重试");
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Returns silently when no file exists under the final name.
		File apkfile = new File(mSavePath, str_appname);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 24, file URIs cannot be shared with other apps, so a FileProvider content URI
		// is used; a provider with authority packageName + ".provider" must be declared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".provider", apkfile);
	    	i.setDataAndType(contentUri, "application/vnd.android.package-archive");
	    } else {
	    	i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
	    }
		mContext.startActivity(i);
	}

	// 更新UI
	private Handler mHandler = new Handler() {
		// This Handler has no Looper argument, so it binds to the thread that built SoftUpdate,
		// and the bar is updated on that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条位置
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			default:
				break;
			}
		};
	};

}
