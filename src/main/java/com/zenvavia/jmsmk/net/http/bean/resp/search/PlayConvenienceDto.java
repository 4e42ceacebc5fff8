package com.zenvavia.jmsmk.net.http.bean.resp.search;

/**
 * 搜索到的游玩便民服务（字段同便民服务）
 */
public class PlayConvenienceDto extends ConvenienceDto {
}
