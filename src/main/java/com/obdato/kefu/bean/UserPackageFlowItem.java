/*
 * Declares no fields and no methods, so an instance carries no data.
 */
package com.obdato.kefu.bean;

public class UserPackageFlowItem {
}
