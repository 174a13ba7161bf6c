/*
 * Implements ICloudArchives by passing each call on to the CloudArchiveSDK singleton. The
 * constructor loads APP_ID and APP_KEY from MARSDK's parameters, so one instance must exist before
 * any archive request is signed.
 */
package com.torlavio.sdk;

import android.app.Activity;

public class CloudArchive implements ICloudArchives
{
    /**
     * 构建函数
     * @note 在初始化构造函数中，直接初始化了云档案sdk平台的初始化参数
     */
    public CloudArchive(Activity activity)
    {
        // The Activity argument is not used; only the global SDK parameters go to init.
        CloudArchiveSDK.getInstance().init(MARSDK.getInstance().getSDKParams());
    }
    /**
     * 更新存档
     * @param data
     *         游戏传入的存档
     * @param archiveExpandIndex
     *         存档中可能有多个档案，用编号区分
     */
    @Override
    public void updateGameArchive(String data, int archiveExpandIndex)
    {
        CloudArchiveSDK.getInstance().updateGameArchive(data, archiveExpandIndex);
    }

    @Override
    /**
     * 获取存档
     * @param archiveExpandIndex
     *         存档中可能有多个档案，用编号区分
     */
    public void getGameArchive(int archiveExpandIndex, MARCallBack callBack)
    {
        CloudArchiveSDK.getInstance().getGameArchive(archiveExpandIndex, callBack);
    }
}
