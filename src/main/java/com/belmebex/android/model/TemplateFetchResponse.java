/*
 * When the "templateList" key is absent, Gson leaves the field null, so the getter returns null,
 * not an empty list.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of rest02/text/emailtemplate/list.
 */
public class TemplateFetchResponse {

    @SerializedName("templateList")
    private List<Template> templateList;

    public List<Template> getTemplateList() {
        return templateList;
    }
}
