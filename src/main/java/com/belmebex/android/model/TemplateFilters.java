/*
 * Groups a list of email template type names with a product name. It is Serializable, and Java
 * serialization of it succeeds only if the List implementation stored in it is serializable too.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.List;

public class TemplateFilters implements Serializable{
    private List<String> emailTemplateTypeNameList;
    private String productName;

    public TemplateFilters() {
    }

    public List<String> getEmailTemplateTypeNameList() {
        return emailTemplateTypeNameList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setEmailTemplateTypeNameList(List<String> emailTemplateTypeNameList) {
        this.emailTemplateTypeNameList = emailTemplateTypeNameList;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
