package com.quanovik.jngjj;

/**
 * 常量
 */
public interface Constant {
	/**
	 * Development key pair's private key (PKCS#8, Base64), made for the stand-in server in stubs/,
	 * which holds the public key and checks each request's headparaMD5 with it.
	 */
	String RSA_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANRxvuy6SUvRPz17ICxtBBMCd5q4AIuVDtfvLsHUSpW16VC4TGKTlOErpJEuITQCibora0XIZp1A7L3yKZSoI35stm0wiwpNMCsQpNuDsgdta/JQJO0iNcHl5YmnRYIlRDTAwDd++SSs+ZStJ/jietxT7vDEkHWCHLmS68YbRdm/AgMBAAECgYBwjSaqwnMMoPpRN0cvYj5TV+5H4Q4g5UKs8kIiXLd7I5pNsqZ9X1T0CqwwYnEi3elb4Z7+pJKA46HJbF/NK1tJq3DfZ8CU25YYwXeqOm1mz4itTKE8L9fo/HxbozbEEo37GfXUNbf0jWlnyknYP6ULwN3uVoNgotM3w7C5ClbvOQJBAOpIMATt6L74JAt2lncLbJEm5eGA73mMnurgl06x/hTbEA/fnwIBjuW85+hEa8cieKFqyTTBcNx4ZbQSCqSLYM0CQQDoI1KKTlw0/YyWH+bhSQJx7Ks+4Z+k9W1MTgUoZ7IXfQu2IKEh+ZiOIgq566KvJLk18X7ZHwAAIe5DV3tW/rS7AkEAhv+5y91bdE+AVaqr4UUP9kQ3ys2FMME7AZURGyOtiU8B3mO5OGq1cOR9rXVftYvDfyANePzOj/xAfpa200INMQJAAuE1S+vu7uVaUh5xMchDFIC4Gx6XaWd2BKVPIRIwPmRZuderyA0dnF3FvkqzCPMurQGi7jSZPmctWn6CVDDyswJBAKRHl9ZaitsVLM/ht3jqZ4nKg0jBxmVtpbpSKSUrDhyGI9X/rsnZru8q8AAlwvB9w+03SskAsm0KgJCnGvDyCnc=";
	/** Development AES key for the encrypted request fields; the stand-in server shares it. */
	String AES_KEY = "28ef58e90de050b2";
}
