package cn.com.solrevik.fenqu.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson also applies this to subclasses, so unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
//所有 json 类 必须继承本类
public class LKModel {
}
