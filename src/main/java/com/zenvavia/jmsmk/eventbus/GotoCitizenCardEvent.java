package com.zenvavia.jmsmk.eventbus;

/**
 * H5 要求打开市民码
 */
public class GotoCitizenCardEvent {
}
