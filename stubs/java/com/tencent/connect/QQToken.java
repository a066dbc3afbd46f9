// Stand-in for the QQ SDK's token type. The project only hands it on to UnionInfo, so it carries
// nothing.
package com.tencent.connect;

public class QQToken {
}
