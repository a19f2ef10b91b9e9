// Stand-in for the xUtils 2 RequestParams (com.lidroid.xutils, not served by any registry): keeps
// the query-string parameters, form body parameters and files HttpUtils.send puts on a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final List<Object[]> fileParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] {name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[] {name, file});
    }

    public List<String[]> getQueryParams() {
        return queryParams;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    /** Each entry is {String name, File file}. */
    public List<Object[]> getFileParams() {
        return fileParams;
    }
}
