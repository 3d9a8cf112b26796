package com.fenvidor.network.result.entity;

import java.io.Serializable;

/**
 * 当WebService请求被正确的响应后，需要去解析返回XML报文,这个时候需要依赖一类专供解析用的Result类
 * 它们必须实现IResultEntity这个接口
 * 也就是说.net的WebService必须与这里声明的类名和属性名一一对应<br>
 * 另外本框架还注意到了这样一个问题：<br>
 * 如果.net端是这样的一个WebService<br>
 * public class TestQueryResult :IResultEntity<br>
 * {<br>
 * public string TestStr{get;set;}<br>
 * }<br>
 * public ResultEntity<ArrayList<TestQueryResult>>TestQuery(){}<br>
 * 其实我们是只需要一个TestQueryResult就能完成WebService的解析工作的<br>
 * 
 */
public interface IResultEntity extends Serializable {

}
