/*
 * Contract for saving a game archive string and loading one through a callback, per slot index.
 */
package com.torlavio.sdk;

public interface ICloudArchives
{
    void updateGameArchive(String data, int archiveExpandIndex);

    void getGameArchive(int archiveExpandIndex, MARCallBack callBack);
}
