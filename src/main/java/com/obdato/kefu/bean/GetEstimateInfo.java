package com.obdato.kefu.bean;

/**
 * 点评信息. FeedBackActivity and NetServiceEstimate only declare a field of this type and never
 * fill or read it, so it has no members yet.
 */
public class GetEstimateInfo {
}
