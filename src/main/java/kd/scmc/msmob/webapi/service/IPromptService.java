/*
 * Single-method contract that turns prompt call parameters into a prompt result.
 */
package kd.scmc.msmob.webapi.service;

import kd.scmc.msmob.webapi.vo.PromptParams;
import kd.scmc.msmob.webapi.vo.PromptResult;

/**
 * AI提示词服务
 */
public interface IPromptService {

    PromptResult getPromptResult(PromptParams promptParams);
}
