/*
 * Collects request parameters in three concurrent maps (single strings, files, and string lists)
 * and turns them into a query string or a request body. getParamString and the urlencoded body
 * both come from buildParamList, which flattens string and list entries into name/value pairs.
 * getEntity switches to a multipart body as soon as any file entry exists. Within this class only
 * put(String, String) fills a map. Order follows ConcurrentHashMap iteration, not insertion.
 */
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
    /**
     * Each key maps to one String value.
     */
    protected ConcurrentHashMap stringParams = new ConcurrentHashMap();
    /**
     * Values are FileWrapper objects; a non-empty map forces a multipart body.
     */
    protected ConcurrentHashMap fileParams = new ConcurrentHashMap();
    /**
     * Values are ArrayLists of Strings; each element becomes its own pair under the same key, e.g.
     * tag -> [a, b] yields tag=a and tag=b.
     */
    protected ConcurrentHashMap urlParams = new ConcurrentHashMap();

    /**
     * File entries are left out here, so they never appear in a query string or a urlencoded body.
     */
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
            MultipartEntity multipartEntity = new MultipartEntity();
            Iterator paramIterator = this.stringParams.entrySet().iterator();

            Map.Entry params;
            while(paramIterator.hasNext()) {
                params = (Map.Entry) paramIterator.next();
                multipartEntity.addPart((String) params.getKey(), (String) params.getValue());
            }

            int fileIndex = 0;
            // Position of the last file entry; with 3 files lastNum is 2, and the part at
            // fileIndex 2 is flagged isLast for the multipart entity.
            int lastNum = this.fileParams.entrySet().size() - 1;

            Iterator fileIterator = this.fileParams.entrySet().iterator();

            while(fileIterator.hasNext()) {
                params = (Map.Entry) fileIterator.next();
                FileWrapper fileWrapper = (FileWrapper) params.getValue();
                // Entries whose wrapper has no stream add no part.
                if(fileWrapper.inputStream != null) {
                    boolean isLast;
                    if(fileIndex == lastNum) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }

                    // Without a content type the shorter addPart overload is used, leaving the
                    // type to MultipartEntity.
                    if(fileWrapper.contentType != null) {
                        multipartEntity.addPart((String) params.getKey(), fileWrapper.getFileName(), fileWrapper.inputStream, fileWrapper.contentType, isLast);
                    } else {
                        multipartEntity.addPart((String) params.getKey(), fileWrapper.getFileName(), fileWrapper.inputStream, isLast);
                    }
                }

                // Advanced for every entry, including skipped ones, so positions stay aligned with
                // lastNum.
                ++fileIndex;
            }

            Iterator urlIterator = this.urlParams.entrySet().iterator();

            while(urlIterator.hasNext()) {
                Map.Entry urlEntry = (Map.Entry) urlIterator.next();
                Iterator urlValue = ((ArrayList) urlEntry.getValue()).iterator();

                while(urlValue.hasNext()) {
                    multipartEntity.addPart((String)urlEntry.getKey(), (String) urlValue.next());
                }
            }

            entity = multipartEntity;
        } else {
            try {
                // Java guarantees UTF-8 support, so the null fallback below is not reached in
                // practice.
                entity = new UrlEncodedFormEntity(this.buildParamList(), ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                entity = null;
            }
        }

        return entity;
    }

    /**
     * Null keys or values are dropped, which also keeps ConcurrentHashMap from throwing on null; a
     * repeated key replaces the earlier value.
     */
    public final void put(String key, String value) {
        if(key != null && value != null) {
            this.stringParams.put(key, value);
        }

    }

    /**
     * Form-encodes each name and value as UTF-8 and joins pairs with '&', e.g. q='a b' becomes
     * q=a+b.
     */
    protected final String getParamString() {
        return URLEncodedUtils.format(this.buildParamList(), ENCODING);
    }

    /**
     * Builds an unencoded summary: values appear raw, each file shows as key=FILE, and list values
     * repeat their key, e.g. 'a=1&f=FILE&t=x&t=y'. A '&' goes before each entry once the builder
     * is non-empty, and between list values via valueIndex.
     */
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
            Map.Entry fileEntry = (Map.Entry) stringIterator.next();
            if(stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }

            stringBuilder.append((String) fileEntry.getKey());
            stringBuilder.append("=");
            stringBuilder.append("FILE");
        }

        stringIterator = this.urlParams.entrySet().iterator();

        while(stringIterator.hasNext()) {
            Map.Entry urlEntry = (Map.Entry) stringIterator.next();
            if(stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }

            ArrayList urlValues = (ArrayList) urlEntry.getValue();
            Iterator urlValueIterator = urlValues.iterator();
            int valueIndex = 0;

            while(urlValueIterator.hasNext()) {
                String urlValue = (String) urlValueIterator.next();
                if(valueIndex++ != 0) {
                    stringBuilder.append("&");
                }

                stringBuilder.append((String) urlEntry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(urlValue);
            }
        }

        return stringBuilder.toString();
    }

}
