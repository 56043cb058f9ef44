/*
 * Carries the outcome of an operation: a boolean flag, an error message, a text buffer, lists of
 * record values and results, and nested MessageVo instances, so one result can hold others. Most
 * fields start non-null (false, an empty string or an empty ArrayList), but noOfRecords and
 * noOfEmptyRecords start null until set.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean flag=false;
    private List<String> noOfRecords;
    private List<String> noOfEmptyRecords;
    private String subString="";
    /**
     * This is a raw List, so elements of any type are accepted. Serializing an instance also
     * requires every element in it to be serializable.
     */
    private List resultList=new ArrayList();
    private String errorMessage="";
    private boolean maxLengthReachedFlag=false;
    
    private List<MessageVo> messageVos=new ArrayList<MessageVo>();
    
    public MessageVo() {
        super();
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<String> getNoOfRecords() {
        return noOfRecords;
    }

    public void setNoOfRecords(List<String> noOfRecords) {
        this.noOfRecords = noOfRecords;
    }
    /**
     * setBuffer/getBuffer and setSubString/getSubString both use the subString field, so a value
     * set through one pair is visible through the other.
     */
    public void setBuffer(String subString) {
        this.subString = subString;
    }

    public String getBuffer() {
        return subString;
    }

    public List<String> getNoOfEmptyRecords() {
        return noOfEmptyRecords;
    }

    public void setNoOfEmptyRecords(List<String> noOfEmptyRecords) {
        this.noOfEmptyRecords = noOfEmptyRecords;
    }

    public List getResultList() {
        return resultList;
    }

    /**
     * The setters keep the caller's list reference, and the getters return the internal list, so
     * changes made through either reference affect this object.
     */
    public void setResultList(List resultList) {
        this.resultList = resultList;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSubString() {
        return subString;
    }

    public void setSubString(String subString) {
        this.subString = subString;
    }

    public boolean isMaxLengthReachedFlag() {
        return maxLengthReachedFlag;
    }

    public void setMaxLengthReachedFlag(boolean maxLengthReachedFlag) {
        this.maxLengthReachedFlag = maxLengthReachedFlag;
    }

    public List<MessageVo> getMessageVos() {
        return messageVos;
    }

    public void setMessageVos(List<MessageVo> messageVos) {
        this.messageVos = messageVos;
    }
}
