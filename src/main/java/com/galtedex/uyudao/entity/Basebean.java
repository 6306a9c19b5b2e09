package com.galtedex.uyudao.entity;

import java.io.Serializable;

/**
 * @Description: 基础bean
 */

public class Basebean implements Serializable {
}
