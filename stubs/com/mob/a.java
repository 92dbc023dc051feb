// Stand-in for MobTech's SDK entry (com.mob.a) as the SDK calls it: a(boolean, callback) switches the SDK on or off;
// the stand-in has nothing to switch and calls nothing back.
package com.mob;

public class a {

    public static void a(boolean enable, Object callback) {
    }
}
