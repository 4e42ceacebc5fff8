/*
 * Holds one search response split into a list per result category. Nothing in this class assigns
 * the fields, so a category the response leaves out reads as null. Each getter returns the stored
 * list itself, so changing a returned list changes this object.
 */
package com.zenvavia.jmsmk.net.http.bean.resp.search;

import java.util.List;

/**
 * 综合搜索结果，按类别分列
 */
public class SearchResultData {

    private List<CardTemplateDto> userCardTemplateDtoList;
    private List<NewDto> newDtos;
    private List<ServiceDto> serviceDtos;
    /**
     * The four ConvenienceDto lists have the same element type. Only the list an item sits in
     * tells which category it came under.
     */
    private List<ConvenienceDto> lifeConvenienceDtos;
    private List<ConvenienceDto> educationConvenienceDtos;
    private List<ConvenienceDto> fitnessConvenienceDtos;
    private List<ConvenienceDto> businessConvenienceDtos;
    private List<SpuDto> spuDtos;
    /**
     * Ticket and card products share ProductInfoDto, so the list is the only thing that marks an
     * item as ticket or card.
     */
    private List<ProductInfoDto> productTicketInfoDtos;
    private List<ProductInfoDto> productCardInfoDtos;
    private List<PlayConvenienceDto> playConvenienceDtos;

    public List<CardTemplateDto> getUserCardTemplateDtoList() {
        return userCardTemplateDtoList;
    }

    public List<NewDto> getNewDtos() {
        return newDtos;
    }

    public List<ServiceDto> getServiceDtos() {
        return serviceDtos;
    }

    public List<ConvenienceDto> getLifeConvenienceDtos() {
        return lifeConvenienceDtos;
    }

    public List<ConvenienceDto> getEducationConvenienceDtos() {
        return educationConvenienceDtos;
    }

    public List<ConvenienceDto> getFitnessConvenienceDtos() {
        return fitnessConvenienceDtos;
    }

    public List<ConvenienceDto> getBusinessConvenienceDtos() {
        return businessConvenienceDtos;
    }

    public List<SpuDto> getSpuDtos() {
        return spuDtos;
    }

    public List<ProductInfoDto> getProductTicketInfoDtos() {
        return productTicketInfoDtos;
    }

    public List<ProductInfoDto> getProductCardInfoDtos() {
        return productCardInfoDtos;
    }

    public List<PlayConvenienceDto> getPlayConvenienceDtos() {
        return playConvenienceDtos;
    }
}
