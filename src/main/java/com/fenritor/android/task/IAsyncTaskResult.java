package com.fenritor.android.task;

/**
 * 后台任务返回自定义数据的回调
 * 
 * 
 */
public interface IAsyncTaskResult<R> {

	/**
	 * 任务運行完畢
	 * 
	 * @param success
	 *            任務是否正常完成（沒有拋出異常且有返回數據）
	 * @param result
	 *            如果正常完成，返回數據，如果失敗，為null
	 * @param ex
	 *            如果失敗，返回異常
	 */
	void onBackgroundTaskResult(BaseAsyncTask task, boolean success, R result,
			Exception ex);
}
