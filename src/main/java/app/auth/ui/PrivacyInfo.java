/*
 * Plain holder of one agreement's names, link and surrounding text.
 */
package app.auth.ui;

public class PrivacyInfo {
    public String protocolName;
    public String protocolUrl;
    public String name;
    public String startText;
    public String endText;
}
