/*
 * Works through a list of file URLs or local paths one at a time and collects the resulting files.
 * Paths that already exist are taken as they are. Everything else is downloaded to a file chosen
 * by the SimpleDownLoadFiles helper for that index. Each download starts only when the previous
 * one has succeeded or failed. After the last index, the collected list goes to the helper's
 * downLoadFileFinished. An optional FileDownloadListener receives progress and failures.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.jalvador.comm.MLog;
import com.jalvador.http.FileDownloadListener;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DownLoadFilesLogic {

	/**
	 * When true, http URLs get "?imageslim" appended before downloading.
	 */
	private boolean useSlimUrl;
	/**
	 * Cleared at the start of each run and filled in order as entries succeed.
	 */
	private List<File> downloadFiles=new ArrayList<>();
	/**
	 * 文件下载监听
	 */
	private FileDownloadListener fileDownloadListener;
	private SimpleDownLoadFiles simpleDownLoadFile;

	public interface IDownloadFilesListener {

		/**
		 * 通过索引来获取保存的文件名
		 * 
		 * @param index
		 *            下载时图片的索引
		 * @return 保存的文件
		 */
		File getSaveFileName(int index);

		/**
		 * 可通过添加后缀的方法命名下载后的文件名 例如:".jpg" ".mp4"
		 * 
		 * @param index
		 *            下载时文件的索引
		 */
		String getDownFileSuffix(int index);

		/**
		 * 当下载结束会返回文件列表
		 * 
		 * @param listFiles
		 */
		void downLoadFileFinished(List<File> listFiles);

	}

	/**
	 * Returns this, so it can be chained with setUseSlimUrl.
	 */
	public DownLoadFilesLogic setFileDownloadListener(
			FileDownloadListener fileDownloadListener) {
		this.fileDownloadListener = fileDownloadListener;
		return this;
	}

	public DownLoadFilesLogic setUseSlimUrl(boolean useSlimUrl){
		this.useSlimUrl = useSlimUrl;
		return this;
	}

	/**
	 * A null or empty list returns without any callback. A null helper is replaced with a new
	 * SimpleDownLoadFiles.
	 */
	public void downLoadFiles(List<String> downloadUrlList,
			SimpleDownLoadFiles simpleDownLoadFile) {

		if (!Utils.isListNotEmpty(downloadUrlList)) {
			return;
		}
		if (simpleDownLoadFile == null) {
			this.simpleDownLoadFile = new SimpleDownLoadFiles();
		} else {
			this.simpleDownLoadFile = simpleDownLoadFile;
		}
		downloadFiles.clear();
		requestImage(downloadUrlList, 0);
	}

	private void requestImage(final List<String> urls, final int finalPosition) {
		// Once the index passes the end of the list, the run is finished and the helper receives
		// the collected files.
		if (finalPosition >= urls.size()) {
			finishDownload();
			MLog.d("saving images", "END DOWNLOAD");
			return;
		}
		// An entry that is already an existing local path is added to the results directly.
		// Otherwise the listener chooses the file for this index.
		File saveFile = new File(urls.get(finalPosition));
		if (saveFile.exists()) {
			downloadFiles.add(saveFile);
			requestImage(urls, finalPosition + 1);
			return;
		}
		saveFile = simpleDownLoadFile.getSaveFileName(finalPosition);
		// If the target file cannot be created, the entry is skipped. The result list can then be
		// shorter than the URL list, and its positions no longer line up with the indices.
		if (!FileUtil.realCreateFile(saveFile.getPath())) {
			requestImage(urls, finalPosition + 1);
			return;
		}
		String downloadUrl = getImageDownloadUrl(urls.get(finalPosition));
		MLog.d("saving images", "simpleDownLoadFile.getSaveFileName====>"+ saveFile);
		// The tag is the final URL followed by "download-tag".
		NetWorkManager.get().url(downloadUrl).tag(downloadUrl + "download-tag")
				.buildRequest().build()
				.execute(new FileCallBack(saveFile.getAbsolutePath(), "") {

					@Override
					public void inProgress(float progress, long total) {
						if (fileDownloadListener != null) {
							fileDownloadListener.onProgress(progress, total);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						MLog.e("exception", e.toString());
						// The next entry starts before the listener hears of the failure. The
						// failed entry is left out of the results.
						requestImage(urls, finalPosition + 1);
						if (fileDownloadListener != null) {
							fileDownloadListener.onFailed(e, 0);
						}
					}

					@Override
					public void onResponse(File response) {
						MLog.e("file", response.getName());
						MLog.e("FileDownloadListener",response.exists()+"+++++++++++");
						downloadFiles.add(response);
						requestImage(urls, finalPosition + 1);
					}

				});

	}

	private void finishDownload(){

		simpleDownLoadFile.downLoadFileFinished(downloadFiles);
	}

	protected String getImageDownloadUrl(String url){

		if(!TextUtils.isEmpty(url) && useSlimUrl && url.startsWith("http")){
			return url+"?imageslim";
		}else{
			return url;
		}


	}

}
