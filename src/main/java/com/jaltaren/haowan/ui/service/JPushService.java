/*
 * Empty subclass of the JPush common service, adding no behaviour.
 */
package com.jaltaren.haowan.ui.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
