/*
 * Callback shape for model requests: Success with data, Failed with code and message, plus
 * Completed.
 */
package com.nordenia.clouderpwms.activity.refactor;

public interface IBaseModel {

    public interface IRequestCallback<T>{

        void Completed();

        void Success(T data);

        void Failed(String errorCode,String message);
    }
}
