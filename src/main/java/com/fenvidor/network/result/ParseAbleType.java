package com.fenvidor.network.result;

import java.io.Serializable;

/**
 * 作为所有数据类型的接口定义，
 * 
 */
public interface ParseAbleType extends Serializable {

}
