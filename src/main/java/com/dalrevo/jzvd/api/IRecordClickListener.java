package com.dalrevo.jzvd.api;

/**
 * Has a single method, so it can be implemented with a lambda.
 */
public interface IRecordClickListener{

    /**
     * 录像界面点击槽位回调
     * @param index 点击index
     */
    public void onClick(int index);


}
