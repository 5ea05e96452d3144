/*
 * Callbacks for a status-report row: view, download and email, plus a share path chosen by whether
 * WhatsApp is installed. onEmailCLicked takes disp before misNo.
 */
package com.torrarix.desirematerialtracker.interfaces;

public interface StsRptInterface {
    void onReportView(String misNo, String location);

    void onReportDownload(String misNo, String location);

    void onEmailCLicked(String disp, String misNo);

    void onWhatsappInstalled(String msg);

    void onWhatsappNotInstalled();
}
