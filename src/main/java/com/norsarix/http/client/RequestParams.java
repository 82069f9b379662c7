package com.norsarix.http.client;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class RequestParams {
    private static String ENCODING = "UTF-8";
    protected ConcurrentHashMap stringParams = new ConcurrentHashMap();
    protected ConcurrentHashMap fileParams = new ConcurrentHashMap();
    protected ConcurrentHashMap urlParams = new ConcurrentHashMap();

    private List buildParamList() {
        List paramList = new LinkedList();

        Iterator stringIterator = this.stringParams.entrySet().iterator();
        Map.Entry params;
        while(stringIterator.hasNext()){
            params = (Map.Entry) stringIterator.next();
            paramList.add(new BasicNameValuePair((String) params.getKey(), (String) params.getValue()));
        }

        for(Iterator paramIterator = this.urlParams.entrySet().iterator(); paramIterator.hasNext(); ) {
            params = (Map.Entry) paramIterator.next();
            Iterator paramValue = ((ArrayList) params.getValue()).iterator();

            while(paramValue.hasNext()) {
                paramList.add(new BasicNameValuePair((String) params.getKey(), (String) paramValue.next()));
            }
        }

        return paramList;
    }

    public final HttpEntity getEntity() {
        HttpEntity entity;
        if(!this.fileParams.isEmpty()) {
            MultipartEntity stringIterator = new MultipartEntity();
            Iterator paramIterator = this.stringParams.entrySet().iterator();

            Map.Entry params;
            while(paramIterator.hasNext()) {
                params = (Map.Entry) paramIterator.next();
                stringIterator.addPart((String) params.getKey(), (String) params.getValue());
            }

            int fileIndex = 0;
            int lastNum = this.fileParams.entrySet().size() - 1;

            Iterator fileIterator = this.fileParams.entrySet().iterator();

            while(fileIterator.hasNext()) {
                params = (Map.Entry) fileIterator.next();
                FileWrapper fileParams = (FileWrapper) params.getValue();
                if(fileParams.inputStream != null) {
                    boolean isLast;
                    if(fileIndex == lastNum) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }

                    if(fileParams.contentType != null) {
                        stringIterator.addPart((String) params.getKey(), fileParams.getFileName(), fileParams.inputStream, fileParams.contentType, isLast);
                    } else {
                        stringIterator.addPart((String) params.getKey(), fileParams.getFileName(), fileParams.inputStream, isLast);
                    }
                }

                ++fileIndex;
            }

            Iterator urlIterator = this.urlParams.entrySet().iterator();

            while(urlIterator.hasNext()) {
                Map.Entry urlParams = (Map.Entry) urlIterator.next();
                Iterator urlValue = ((ArrayList) urlParams.getValue()).iterator();

                while(urlValue.hasNext()) {
                    stringIterator.addPart((String)urlParams.getKey(), (String) urlValue.next());
                }
            }

            entity = stringIterator;
        } else {
            try {
                entity = new UrlEncodedFormEntity(this.buildParamList(), this.ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                entity = null;
            }
        }

        return entity;
    }

    public final void put(String key, String value) {
        if(key != null && value != null) {
            this.stringParams.put(key, value);
        }

    }

    protected final String getParamString() {
        return URLEncodedUtils.format(this.buildParamList(), ENCODING);
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator stringIterator = this.stringParams.entrySet().iterator();

        while(stringIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) stringIterator.next();
            if(stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }

            stringBuilder.append((String) entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append((String) entry.getValue());
        }

        stringIterator = this.fileParams.entrySet().iterator();

        while(stringIterator.hasNext()) {
            Map.Entry fileIterator = (Map.Entry) stringIterator.next();
            if(stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }

            stringBuilder.append((String) fileIterator.getKey());
            stringBuilder.append("=");
            stringBuilder.append("FILE");
        }

        stringIterator = this.urlParams.entrySet().iterator();

        while(stringIterator.hasNext()) {
            Map.Entry fileIterator1 = (Map.Entry) stringIterator.next();
            if(stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }

            ArrayList urlIterator = (ArrayList) fileIterator1.getValue();
            Iterator urlValueIterator = urlIterator.iterator();
            int valueIndex = 0;

            while(urlValueIterator.hasNext()) {
                String urlValue = (String) urlValueIterator.next();
                if(valueIndex++ != 0) {
                    stringBuilder.append("&");
                }

                stringBuilder.append((String) fileIterator1.getKey());
                stringBuilder.append("=");
                stringBuilder.append(urlValue);
            }
        }

        return stringBuilder.toString();
    }

}
