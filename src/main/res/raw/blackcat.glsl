varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // desaturated, darker and with more contrast
    lowp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    lowp vec3 result = mix(vec3(luminance), color.rgb, 0.7);
    result = ((result - 0.5) * 1.3 + 0.5) * 0.8;
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
