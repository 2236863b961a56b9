// Stand-in for the advert SDK's report sender: no adverts are served, so nothing is reported.
package com.calbedor.advertsdk.common.service;

import java.util.List;

public class AdvertReporter {
    public static void sendReportOnce(List<String> links) {
    }
}
