/*
 * Abstract base for the driver web-service requests. It supplies the address that AbstractRequest
 * connects to, and a JVM system property can replace the built-in default.
 */
package com.selrerex.app.bangni.driver.network;

import com.fenvidor.network.request.AbstractRequest;
import com.fenvidor.network.result.entity.IResultEntity;

/**
 * 已接口的基准，该类定义了URL已经某些固有的参数。
 * 
 * 
 */
public abstract class ChauffeurBaseRequest<T extends IResultEntity> extends AbstractRequest<T> {
    private static String address = "https://ws.service-host.example/drivers.asmx";

    @Override
    public String getConnectionAddr() {
        // When bangni.service is unset, getProperty returns the default. Setting it redirects
        // every subclass request.
        return System.getProperty("bangni.service", address);
    }
}
