/*
 * Parses a token list reply: the usual envelope, whose result object holds a list of tokens each
 * with an id, name and symbol. Result and Tokens are inner classes, so code building them needs an
 * enclosing instance, as in model.new Result() and result.new Tokens().
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletTokenModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Typed with the inner Result class; Gson reads the nested "token" array through it.
     */
    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }



    public class Result {

        /**
         * Null when the reply has no "token" key; an empty array gives an empty list.
         */
        @SerializedName("token")
        @Expose
        public List<Tokens> token;

        public List<Tokens> getToken() {
            return token;
        }

        public void setToken(List<Tokens> token) {
            this.token = token;
        }


        public class Tokens{
            /**
             * Integer, so a missing id gives null and unboxing it throws.
             */
            @SerializedName("id")
            @Expose
            public Integer id;


            /**
             * Field names keep the JSON key's underscores, so the accessors are getToken_name and
             * getToken_symbol.
             */
            @SerializedName("token_name")
            @Expose
            public String token_name;

            @SerializedName("token_symbol")
            @Expose
            public String token_symbol;


            public Integer getId() {
                return id;
            }

            public String getToken_name() {
                return token_name;
            }

            public String getToken_symbol() {
                return token_symbol;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setToken_name(String token_name) {
                this.token_name = token_name;
            }

            public void setToken_symbol(String token_symbol) {
                this.token_symbol = token_symbol;
            }

        }

    }



}
