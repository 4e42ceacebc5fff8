/*
 * Holds data-binding resource ids; only the catch-all id 0 is defined.
 */
package com.zenvavia.jmsmk;

/**
 * 为数据绑定生成一个类，该类包含用于在布局文件中绑定资源的所有ID。
 */
public class BR {
  public static final int _all = 0;
}
