package com.galtedex.uyudao.entity;

/**
 * The outcome handed to an OnResultCallback.
 */
public class ResultBean extends Basebean {
}
