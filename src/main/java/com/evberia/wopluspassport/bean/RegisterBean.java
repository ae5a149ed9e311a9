/*
 * Carries only the int resultCode of a registration response, set through an @FieldMapping setter;
 * it reads 0 until that setter runs.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class RegisterBean {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    @FieldMapping(sourceFieldName = "resultCode")
    public void setResultCode(int result) {
        this.resultCode = result;
    }
}
