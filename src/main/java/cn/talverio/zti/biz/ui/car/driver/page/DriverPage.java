package cn.talverio.zti.biz.ui.car.driver.page;

/**
 * Contains no fields or methods and adds no behaviour.
 */
public final class DriverPage {
}
