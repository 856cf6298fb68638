/*
 * Reuses the whole download flow and only changes which screen's is_down_ok flag is set.
 */
package com.valmelia.service;

import com.valmelia.activity.Down_lision_Activity;

/**
 * 下载膨视界插件，同 DownloadService
 */
public class DownloadService_lision extends DownloadService {

	@Override
	protected void downloaded() {
		Down_lision_Activity.is_down_ok = true;
	}
}
