package com.obdato.kefu.bean;

public class UserPackage {
}
