// Stand-in for the Xiaomi sign-in SDK's account, given to a successful login.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Empty here; a successful stub login carries no account data.
 */
public class MiAccountInfo {
}
