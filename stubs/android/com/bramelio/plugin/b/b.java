// Stand-in for a payment plug-in internal class that is only ever created (com.bramelio.plugin.b.a).
package com.bramelio.plugin.b;

public class b {
}
