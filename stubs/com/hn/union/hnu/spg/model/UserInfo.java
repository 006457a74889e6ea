/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.hnu.spg.model;

/** The signed-in user; the stand-in signs everyone in as a guest. */
public class UserInfo {
}
